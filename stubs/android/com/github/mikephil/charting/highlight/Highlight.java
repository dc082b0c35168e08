package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's selected value; the app only clears the selection.
 */
public class Highlight {
}
