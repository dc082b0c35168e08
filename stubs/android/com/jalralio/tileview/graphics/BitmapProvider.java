package com.jalralio.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralio.tileview.tiles.Tile;

/**
 * Stand-in for the tile-map view's source of tile images.
 */
public interface BitmapProvider {

    Bitmap getBitmap(Tile tile, Context context);
}
