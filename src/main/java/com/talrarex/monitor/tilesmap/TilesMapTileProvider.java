/*
 * Supplies tile bitmaps to the tile view and converts between latitude/longitude, pixel, tile and
 * quad key coordinates with Web Mercator formulas on 512-pixel tiles. getBitmap reads the zoom
 * from the tile's string data, fills the current URL template with column, row and zoom, and
 * downloads through HttpManager. The template is static and shared, so setMapType changes what
 * every later getBitmap fetches.
 */
package com.talrarex.monitor.tilesmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralio.tileview.graphics.BitmapProvider;
import com.jalralio.tileview.tiles.Tile;
import com.meldero.basecode.httptools.HttpManager;

public class TilesMapTileProvider implements BitmapProvider
{
	/**
	 * Latitude limits of the square Mercator map; inputs are clipped to these and to ±180
	 * longitude.
	 */
	public static final double MinLatitude = -85.05112878;
	public static final double MaxLatitude = 85.05112878;
	public static final double MinLongitude = -180.0;
	public static final double MaxLongitude = 180.0;
	/**
	 * Equatorial radius in metres, so GroundResolution returns metres per pixel.
	 */
	private static final double EarthRadius = 6378137.0;
	
	public static final String bingmapSatelliteUrl = "http://wprd03.is.autonavi.com/appmaptile?style=6&x=%d&y=%d&z=%d";
	public static final String bingmapRoadUrl = "http://wprd03.is.autonavi.com/appmaptile?style=7&x=%d&y=%d&z=%d";
	public static String bingmapRootUrl = TilesMapTileProvider.bingmapRoadUrl;
	public static int curMapType = 1;
	
	@Override
	public Bitmap getBitmap(Tile tile, Context context) 
	{
		// Only tiles whose data is a String holding the zoom are fetched; anything else, or any
		// failure in the download, returns null.
		Object obj = tile.getData();
		if(obj instanceof String)
		{
			String levelOfDetail = (String) tile.getData();
			int zoom = Integer.valueOf(levelOfDetail);
			TilesMapTileProvider.TileXYToQuadKey(tile.getColumn(), tile.getRow(), zoom);
			String fileName = String.format(bingmapRootUrl, tile.getColumn(), tile.getRow(), zoom);
			try
			{
				return HttpManager.getInstance().getBitmap(fileName);
			}
			catch (Throwable e)
			{
			}
		}
		return null;
	}
	private static double Clip(double n, double minValue, double maxValue) 
	{
        return Math.min(Math.max(n, minValue), maxValue);
    }
    public static long MapSize(int levelOfDetail) 
    {
        // Map width in pixels: 512 at level 0 and 4096 at level 3; from level 22 the size, 2^31,
        // no longer fits an int, so the shift is on a long.
        return 512L << levelOfDetail;
    }

    public static double GroundResolution(double latitude, int levelOfDetail) 
    {
        latitude = TilesMapTileProvider.Clip(latitude, TilesMapTileProvider.MinLatitude, TilesMapTileProvider.MaxLatitude);
        // Circumference at that latitude divided by map width; at the equator on level 0 this is
        // about 40,075,017 / 512 ≈ 78,272 metres per pixel.
        return Math.cos(latitude * Math.PI / (double)180.0) * 2 * Math.PI * EarthRadius / TilesMapTileProvider.MapSize(levelOfDetail);
    }

    public static double MapScale(double latitude, int levelOfDetail, int screenDpi)
    {
        // 0.0254 is metres per inch, so the result is ground metres per screen metre.
        return TilesMapTileProvider.GroundResolution(latitude, levelOfDetail) * screenDpi / 0.0254;
    }
    public static android.graphics.Point LatLongToPixelXY(double latitude, double longitude, int levelOfDetail)
    {
        latitude = TilesMapTileProvider.Clip(latitude, TilesMapTileProvider.MinLatitude, TilesMapTileProvider.MaxLatitude);
        longitude = TilesMapTileProvider.Clip(longitude, TilesMapTileProvider.MinLongitude, TilesMapTileProvider.MaxLongitude);
        double x = (longitude + 180.0) / 360.0;
        double sinLatitude = Math.sin(latitude * Math.PI / 180.0);
        // x and y are 0..1 map fractions; latitude 0, longitude 0 at level 0 gives 0.5 * 512 + 0.5
        // = 256.5, which the int cast after clipping turns into pixel (256, 256).
        double y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);
        
        long mapSize = TilesMapTileProvider.MapSize(levelOfDetail);
        int pixelX = (int)TilesMapTileProvider.Clip(x * mapSize + 0.5, 0, mapSize - 1);
        int pixelY = (int)TilesMapTileProvider.Clip(y * mapSize + 0.5, 0, mapSize - 1);
        return new android.graphics.Point(pixelX, pixelY);
    }
    public static WayPoint PixelXYToLatLong(int pixelX, int pixelY, int levelOfDetail)
    {
        long mapSize = TilesMapTileProvider.MapSize(levelOfDetail);
        // Inverse of LatLongToPixelXY: pixel (256, 256) at level 0 gives x = y = 0, so latitude 90
        // - 360·atan(1)/π = 0 and longitude 0.
        double x = (TilesMapTileProvider.Clip(pixelX, 0, mapSize - 1) / mapSize) - 0.5;
        double y = 0.5 - (TilesMapTileProvider.Clip(pixelY, 0, mapSize - 1) / mapSize);
        Double latitude = 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
        Double longitude = 360 * x;
        return new WayPoint(latitude, longitude);
    }
    public static TileCoordinate PixelXYToTileXY(int pixelX, int pixelY) 
    {
        // Integer division picks the containing tile, e.g. pixel 1100 lies in tile 2; the
        // two-argument constructor leaves levelOfDetail at 0.
        int tileX = pixelX / 512;
        int tileY = pixelY / 512;
        return new TileCoordinate(tileX, tileY);
    }

    public static TileCoordinate TileXYToPixelXY(int tileX, int tileY)
    {
        // Returns the tile's top-left pixel, e.g. tile 2 starts at pixel 1024.
        int pixelX = tileX * 512;
        int pixelY = tileY * 512;
        return new TileCoordinate(pixelX, pixelY);
    }

    public static String TileXYToQuadKey(int tileX, int tileY, int levelOfDetail) 
    {
        StringBuilder quadKey = new StringBuilder();
        // Interleaves the bits from the most significant down, one digit per level: an X bit adds
        // 1 and a Y bit adds 2, so tileX 3, tileY 5 at level 3 gives "213", and level 0 an empty
        // key.
        for (int i = levelOfDetail; i > 0; i--)
        {
            char digit = '0';
            int mask = 1 << (i - 1);
            if ((tileX & mask) != 0) 
            {
                digit++;
            }
            if ((tileY & mask) != 0) 
            {
                digit++;
                digit++;
            }
            quadKey.append(digit);
        }
        return quadKey.toString();
    }

    public static TileCoordinate QuadKeyToTileXY(String quadKey) throws Exception
    {
        int tileX = 0, tileY = 0;
        TileCoordinate tileCoordinate = null;
        // Null or empty keys return null; a non-digit character throws NumberFormatException and a
        // digit above 3 throws the Exception below.
        if(quadKey != null && quadKey.length() != 0)
        {
        	int levelOfDetail = quadKey.length();
        	// Reverses TileXYToQuadKey, e.g. "213" sets tileY bit 4, then tileX bit 2, then both
        	// bit 1, giving (3, 5) at level 3.
        	for (int i = levelOfDetail; i > 0; i--)
        	{
        		int mask = 1 << (i - 1);
        		String str = quadKey.substring(levelOfDetail - i, levelOfDetail - i + 1);
        		int x = Integer.valueOf(str);
        		switch (x) 
        		{
        			case 0 :
        				break;
        			case 1 :
        				tileX |= mask;
        				break;
        			case 2 :
        				tileY |= mask;
        				break;
        			case 3 :
        				tileX |= mask;
        				tileY |= mask;
        				break;
        			default :
        				throw new Exception("Invalid QuadKey digit sequence.");
        		}
        	}
        	tileCoordinate = new TileCoordinate(tileX, tileY, levelOfDetail);
        }
        
        return tileCoordinate;
    }
    public static boolean setMapType(int type)
    {
    	boolean ret = false;
    	// 0: satellite, 1: road
    	if(TilesMapTileProvider.curMapType != type)
    	{
    		switch(type)
    		{
    			case 0:
	    				TilesMapTileProvider.bingmapRootUrl = bingmapSatelliteUrl;
	    				break;
    			case 1:
    				TilesMapTileProvider.bingmapRootUrl = bingmapRoadUrl;
    				break;
    			default:
    				TilesMapTileProvider.bingmapRootUrl = bingmapSatelliteUrl;
    				break;
    		}
			TilesMapTileProvider.curMapType = type;
			ret = true;
    	}
    	return ret;
    }
}
