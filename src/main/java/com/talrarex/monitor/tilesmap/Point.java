/*
 * Coordinate pair in which null inputs become 0.0, so Point(null, null) equals Point(0.0, 0.0)
 * under the Double.equals field comparison.
 */
package com.talrarex.monitor.tilesmap;

public class Point 
{
	public Double X;
	public Double Y;
	public Point(Double x, Double y) 
	{
		if (x == null)
			x = 0.0;
		if (y == null)
			y = 0.0;
		X = x;
		Y = y;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		boolean ret = false;
		if(this == obj)
			ret = true;
		else if(obj == null)
			ret = false;
		else if(obj instanceof Point)
		{
			Point p2 = (Point)obj;
			ret = (p2.X.equals(this.X)&&p2.Y.equals(this.Y));
		}
		return ret;
	}
}
