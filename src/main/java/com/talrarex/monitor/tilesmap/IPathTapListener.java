/*
 * Callback for a path tap, giving its index and drawable path.
 */
package com.talrarex.monitor.tilesmap;

import com.jalralio.tileview.paths.CompositePathView;

public interface IPathTapListener 
{
	public void onPathTap(int selectIndex, CompositePathView.DrawablePath path);
}
