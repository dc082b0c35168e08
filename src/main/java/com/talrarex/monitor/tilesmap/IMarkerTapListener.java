/*
 * Callback for a marker tap, giving its index, waypoint and view.
 */
package com.talrarex.monitor.tilesmap;

import android.view.View;

public interface IMarkerTapListener
{
	public void onTapMarker(int selectIndex, WayPoint point, View markView);
}
