/*
 * Pairs a drawable polyline with its selected flag and its index among the outline's lines.
 */
package com.talrarex.monitor.tilesmap;

import com.jalralio.tileview.paths.CompositePathView;

public class LineStatus
{
	public CompositePathView.DrawablePath polyline;
	public boolean isClicked;
	public int lineIndex;
	public LineStatus(CompositePathView.DrawablePath r_line,  boolean r_isClicked, int r_lineIndex)
	{
		polyline = r_line;
		isClicked = r_isClicked;
		lineIndex = r_lineIndex;
	}
}
