package com.talrarex.monitor.tilesmap;

public class TileCoordinate 
{
    public int tileX; // tile X, pixel X, quadkey X
    public int tileY; // tile Y, pixel Y, quadkey Y
    public int levelOfDetail; // tile quadkey length

    public TileCoordinate(int tileX, int tileY, int levelOfDetail) 
    {
        this.tileX = tileX;
        this.tileY = tileY;
        this.levelOfDetail = levelOfDetail;
    }

    /**
     * Pixel coordinates are stored in the tile fields, and level of detail is left at 0.
     */
    public TileCoordinate(int pixelX, int pixelY) 
    {
        this.tileX = pixelX;
        this.tileY = pixelY;
        this.levelOfDetail = 0;
    }
}
