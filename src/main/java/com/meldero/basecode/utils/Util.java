/*
 * Static helpers that read and write typed values in one private SharedPreferences file, compute
 * the bearing between two map waypoints, and read the Wi-Fi MAC address. All getters and setters
 * share the same file name, so a value written by a setter is read back by the getter of the same
 * type.
 */
package com.meldero.basecode.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.talrarex.monitor.tilesmap.WayPoint;
import com.meldero.basecode.App;

public class Util {
	private static final String JINGLAN_SHARE = "jinglan_share";

	public static void clearShareData() {
		SharedPreferences.Editor sharedata = App.getInstance().getApplicationContext()
				.getSharedPreferences(JINGLAN_SHARE, 0).edit();

		sharedata.clear();
		// commit blocks until the write is stored, so a read that follows sees the cleared file.
		sharedata.commit();
	}

	public static void setIntShareData(String tag, int data) {
		SharedPreferences.Editor sharedata = App.getInstance().getApplicationContext()
				.getSharedPreferences(JINGLAN_SHARE, 0).edit();

		sharedata.putInt(tag, data);
		sharedata.commit();
	}

	public static int getIntShareData(String tag, int defaultStr) {
		SharedPreferences sharedata = App.getInstance().getApplicationContext()
				.getSharedPreferences(JINGLAN_SHARE, 0);

		int data = sharedata.getInt(tag, defaultStr);
		return data;
	}

	public static void setStringShareData(String tag, String data) {
		SharedPreferences.Editor sharedata = App.getInstance().getApplicationContext()
				.getSharedPreferences(JINGLAN_SHARE, 0).edit();

		sharedata.putString(tag, data);
		sharedata.commit();
	}

	public static String getStringShareData(String tag, String defaultStr) {
		SharedPreferences sharedata = App.getInstance().getApplicationContext()
				.getSharedPreferences(JINGLAN_SHARE, 0);

		String data = sharedata.getString(tag, defaultStr);
		return data;
	}

	public static void setBooleanShareData(String tag, boolean data) {
		SharedPreferences.Editor sharedata = App.getInstance().getApplicationContext()
				.getSharedPreferences(JINGLAN_SHARE, 0).edit();

		sharedata.putBoolean(tag, data);
		sharedata.commit();
	}

	public static boolean getBooleanShareData(String tag) {
		SharedPreferences sharedata = App.getInstance().getApplicationContext()
				.getSharedPreferences(JINGLAN_SHARE, 0);

		// A missing key reads as false.
		boolean data = sharedata.getBoolean(tag, false);
		return data;
	}

	public static double getAngle(WayPoint fromPoint, WayPoint toPoint) {
        double angle=0.0;
		double slope = getSlope(fromPoint, toPoint);
		// Same longitude: a point due north gives 0, and anything else, including identical
		// points, gives 180.
		if (slope == Double.MAX_VALUE) {
			if (toPoint.latitude > fromPoint.latitude) {
				angle=0 ;
			} else
				angle=180 ;
		} else {

            float deltAngle = 0;
            if (toPoint.longitude < fromPoint.longitude) {
                deltAngle = 180;
            }
            // Result is degrees counterclockwise from north. East (slope 0) gives -90, west gives
            // 180 - 90 = 90, and (0,0) to (lat 1, lon 1) gives 180*atan(1)/π - 90 = -45.
            angle=deltAngle+180 * (Math.atan(slope) / Math.PI)-90;
		}
        return angle;
	}

	public static double getSlope(WayPoint fromPoint, WayPoint toPoint) {
		// Double.MAX_VALUE marks a vertical line, which getAngle checks for before calling atan.
		if (toPoint.longitude == fromPoint.longitude)
			return Double.MAX_VALUE;
		double slope = ((toPoint.latitude - fromPoint.latitude))
				/ ((toPoint.longitude - fromPoint.longitude));
		return slope;
	}

	public static synchronized String getMacid(Context context) {
		// Reads the MAC address of the current Wi-Fi connection from the system WifiManager.
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String WLANMAC = wm.getConnectionInfo().getMacAddress();
		return WLANMAC;
	}
}
