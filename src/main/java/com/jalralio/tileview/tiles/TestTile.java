/*
 * Value holder for one tile: its scale, grid row and column, an untyped payload and its own copy
 * of a drawing rectangle. Tiles sort by row and then by column, and scale plays no part in that
 * order. Two tiles are equal when row, column and scale all match, and the hash uses only row and
 * column.
 */
package com.jalralio.tileview.tiles;

import android.graphics.Rect;
import android.support.annotation.NonNull;

/**
 * Tile
 * <br>
 * description 记录页面里面的数据
 */
public class TestTile implements Comparable<TestTile> {
    public float myScale;
    public int row;
    public int col;
    public Object lodData;
    public Rect curDrawRect = new Rect(0,0,0,0);

    public TestTile(float bScale, int bRow, int bColumn, Object bPath, Rect rect) {
        myScale = bScale;
        row = bRow;
        col = bColumn;
        lodData = bPath;
        // Rect.set copies the four edges, so later changes to the caller's Rect do not move this
        // tile.
        curDrawRect.set(rect);
    }

    @Override public int compareTo(@NonNull TestTile another) {
        if (row == another.row) {
            // Same row falls through to the column difference: row 2 col 5 against row 2 col 3
            // gives 2, so the first sorts later.
            return col == another.col ? 0 : col - another.col;
        } else {
            return row - another.row;
        }
    }

    @Override public boolean equals(Object obj) {
        return this == obj || ((obj instanceof TestTile)
                && row == ((TestTile) obj).row
                && col == ((TestTile) obj).col
                && myScale == ((TestTile) obj).myScale);
    }

    @Override public int hashCode() {
        return 31 * row + col;
    }
}
