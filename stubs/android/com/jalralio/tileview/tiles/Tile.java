package com.jalralio.tileview.tiles;

/**
 * Stand-in for the tile-map view's tile: its row and column at a detail level and that level's
 * data.
 */
public class Tile {

    private final int row;
    private final int column;
    private final Object data;

    public Tile(int row, int column, Object data) {
        this.row = row;
        this.column = column;
        this.data = data;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Object getData() {
        return data;
    }
}
