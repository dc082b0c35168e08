/*
 * Tests the live monitoring screen, fed through the MQTT service it starts, along with the
 * map-type setting and the location permission prompts. openMonitor can grant both location
 * permissions before opening, then searches the started services for MQTTService and runs it with
 * Robolectric, because started services are only recorded, not run. markers reads the map
 * fragment's private markerView map by reflection to see which other UAVs are drawn. Checks on the
 * feed poll with waitFor, since fixes keep arriving while the tests run.
 */
package com.talrarex.monitor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.basecode.utils.Util;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.fragment.UMonitorGDMapFragment;
import com.talrarex.monitor.mqtt.MQTTService;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live monitoring and the map's settings and location permission. */
public class MonitorTest extends AppTestCase {

    /**
     * Both coarse and fine location, granted or asked for together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Opens the monitor from the home screen and runs the live feed it starts. */
    private UMonitorActivity openMonitor(boolean allowLocation) {
        UMainActivity main = home("13800000001");
        if (allowLocation) {
            // Granting before the monitor opens means no permission screen appears.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        main.findViewById(R.id.main_monitor).performClick();
        UMonitorActivity monitor = next(UMonitorActivity.class);
        Intent feed;
        // Each call takes the next recorded service start; other services may come first, and if
        // no MQTTService start is recorded the loop reaches a null intent and throws.
        do {
            feed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MQTTService.class.getName().equals(feed.getComponent().getClassName()));
        // Creates the service from the recorded intent and delivers one start command, which
        // begins the live feed.
        Robolectric.buildService(MQTTService.class, feed).create().startCommand(0, 1);
        return monitor;
    }

    private static String text(UMonitorActivity monitor, int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }

    /** The map's markers of the UAVs other than the selected one, by UAV id. */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> markers(UMonitorActivity monitor) {
        try {
            // The monitor's first fragment is taken as the map fragment.
            return (Map<String, ?>) field(UMonitorGDMapFragment.class, "markerView").get(monitor.getSupportFragmentManager().getFragments().get(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMonitorShowsOnlineUavsTheSelectedOnesDetailsAndFiltersByHeight() {
        UMonitorActivity monitor = openMonitor(true);
        // The counter in the title bar reads 2/3 once the feed's data has arrived.
        waitFor(() -> "2/3".equals(text(monitor, R.id.right_tv)));
        waitFor(() -> "巡检一号".equals(text(monitor, R.id.monitor_tv_uav)));
        assertEquals("王强", text(monitor, R.id.monitor_tv_user));
        assertEquals("杭州市西湖区", text(monitor, R.id.monitor_tv_location));
        waitFor(() -> "18℃".equals(text(monitor, R.id.monitor_tv_wd)));
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.monitor_rl_weather).getVisibility());
        // The selection stays while its fixes come in, each second at the next height of its track.
        waitFor(() -> !"0.0".equals(text(monitor, R.id.monitor_tv_height)));
        String height = text(monitor, R.id.monitor_tv_height);
        // A changing height shows new fixes arriving, while the selected UAV stays the same and no
        // offline toast appears.
        waitFor(() -> !height.equals(text(monitor, R.id.monitor_tv_height)));
        assertEquals("巡检一号", text(monitor, R.id.monitor_tv_uav));
        assertFalse(ShadowToast.showedCustomToast("当前飞机下线了", R.id.tvCustomToast));

        waitFor(() -> markers(monitor).containsKey("uav2"));
        EditText max = monitor.findViewById(R.id.monitor_et_height_max);
        // Opening the height filter and setting a maximum of 50 drops uav2's marker from the map.
        monitor.findViewById(R.id.monitor_img_height).performClick();
        max.performClick();
        max.setText("50");
        waitFor(() -> !markers(monitor).containsKey("uav2"));

        // An emptied field counts as 0 while the next fixes come in.
        max.setText("");
        // 2.5 s of real time let about two fixes at one a second pass with the empty field; the
        // test fails only if something throws.
        long twoFixesLater = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > twoFixesLater);
    }

    @Test
    public void satelliteIsKeptAndADeniedLocationIsExplained() {
        UMonitorActivity monitor = openMonitor(false);
        // The first asks whether to explain the request, the second asks the user.
        next(PermissionActivity.class);
        PermissionActivity ask = next(PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Both permissions are denied, which must produce the explanatory toast.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> "没有定位权限，您将无法使用定位功能。".equals(ShadowToast.getTextOfLatestToast()));

        // Choosing satellite saves map type 1 under gdMapType and hides the map-type panel.
        monitor.findViewById(R.id.monitor_img_map_type).performClick();
        monitor.findViewById(R.id.monitor_layer_satellite).performClick();
        assertEquals(1, Util.getIntShareData("gdMapType", 0));
        assertTrue(monitor.findViewById(R.id.monitor_ll_map_type).getVisibility() != View.VISIBLE);
    }
}
