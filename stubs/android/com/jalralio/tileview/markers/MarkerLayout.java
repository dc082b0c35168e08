package com.jalralio.tileview.markers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the tile-map view's marker layer: a plain view group holding the marker views and
 * the tap listener it is given.
 */
public class MarkerLayout extends FrameLayout {

    public interface MarkerTapListener {
        void onMarkerTap(View view, int x, int y);
    }

    private MarkerTapListener markerTapListener;

    public MarkerLayout(Context context) {
        super(context);
    }

    public void setMarkerTapListener(MarkerTapListener listener) {
        this.markerTapListener = listener;
    }
}
