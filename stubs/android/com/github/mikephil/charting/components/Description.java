package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart description; the app only switches it off.
 */
public class Description extends ComponentBase {
}
