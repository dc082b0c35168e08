package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's view port; nothing is drawn, so it holds nothing.
 */
public class ViewPortHandler {
}
