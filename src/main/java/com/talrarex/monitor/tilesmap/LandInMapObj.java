/*
 * Holds a polygon outline as a list of waypoints, parsed from a "{lat,lon}{lat,lon}" string,
 * together with the marker views and line states drawn over it. It computes the outline's
 * perimeter and area from those waypoints.
 */
package com.talrarex.monitor.tilesmap;

import android.view.View;

import com.jalralio.tileview.paths.CompositePathView;
import com.meldero.basecode.utils.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public class LandInMapObj
{
	public List<WayPoint> points; 
	public List<View> markViews;
	public List<LineStatus> lines;
	public CompositePathView.DrawablePath maskPolygen;

	public LandInMapObj()
	{
		points = new ArrayList<WayPoint>(); 
		markViews = new ArrayList<View>(); 
		lines = new ArrayList<LineStatus>(); 
	}
	public LandInMapObj(String strPoints)
	{
		points = new ArrayList<WayPoint>(); 
		markViews = new ArrayList<View>(); 
		lines = new ArrayList<LineStatus>(); 
		if (strPoints != null)
		{
			try
			{
				// Limit -1 keeps the empty piece after the last '}', which the loop skips; e.g.
				// "{1.5,2.5}{3,4}" splits into "{1.5,2.5", "{3,4" and "", giving two points.
				String[] arr1 = strPoints.split("\\}", -1);
				int count = arr1.length;
				for (int i = 0; i < count-1; i++)
				{
					//{lat,lon}
					String str = arr1[i];
					String secs = str.split("\\{")[1];
					String[] coords = secs.split(",");
					// Pieces without exactly one comma are skipped, and a bad number ends parsing
					// at the catch, keeping the points read so far.
					if(coords.length == 2)
					{
						double lat = Double.valueOf(coords[0]);
						double lon = Double.valueOf(coords[1]);
						points.add(new WayPoint(lat, lon)); 
					}
				}
			} 
			catch (NumberFormatException e) 
			{
				e.printStackTrace();
			}
		}
	}
	public void clear()
	{
		points.clear(); 
		markViews.clear();
		lines.clear();
	}
	/**
	 * Drops the map overlays but keeps the points, so the outline can be redrawn.
	 */
	public void clearOverlay()
	{
		markViews.clear();
		lines.clear();
	}
	public double getPerimeter()
	{
		int len = points.size();
		double dis = 0;
		if(len > 1)
		{
			for(int i = 1; i < len; i++)
			{
				WayPoint p1 = points.get(i);
				WayPoint p2 = points.get(i-1);
				double d = SphericalUtil.computeDistanceBetween(p1, p2);
				dis += d;
			}
			// The closing edge from the last point back to the first is added only for three or
			// more points, so two points count their single segment once.
			if(len > 2)
			{
				WayPoint p3 = points.get(len-1);
				WayPoint p4 = points.get(0);
				double d = SphericalUtil.computeDistanceBetween(p3, p4);
				dis += d;
			}
		}
		return dis;
	}
	public double getArea()
	{
		int len = points.size();
		double area = 0;
		if(len > 2)
		{
			area = SphericalUtil.computeArea(points);
			area = area/666.6666667;
		}
		return area;
	}
}
