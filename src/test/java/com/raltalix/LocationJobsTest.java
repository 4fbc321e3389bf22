/*
 * Robolectric tests for location lookup. One test drives NRJCore.getLocation through a
 * coarse-location permission request and then a geocoded answer. The other drives
 * LocationUtil.startLocation through a single GPS fix and then a run where every provider is off.
 * The static GeocoderShadow.answer field supplies the address list every Geocoder returns. setUp
 * resets that field and LocationUtil's static singleton before each test, so nothing from one test
 * leaks into the next. Answers arrive asynchronously, so await polls the collected list while
 * idling the main looper.
 */
package com.raltalix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.facebook.react.bridge.ReactApplicationContext;
import com.raltalix.map.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationJobsTest.GeocoderShadow.class)
public class LocationJobsTest {
    /** Robolectric's Geocoder answer is per instance: this one answers every Geocoder. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * Shared by every Geocoder instance. getFromLocation returns it as is, whatever the
         * coordinates or max count. It is empty unless a test sets it.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    private Application app;
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        // LocationUtil keeps the context of its first use: drop the one of an earlier test's application.
        Field f = LocationUtil.class.getDeclaredField("locationUtil");
        // The field is private and static. Reflection has to open it, and set(null, null) clears
        // it without an instance.
        f.setAccessible(true);
        f.set(null, null);
        // Reset so an address set by an earlier test is never returned.
        GeocoderShadow.answer = Collections.emptyList();
        app = RuntimeEnvironment.getApplication();
        lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
    }

    /**
     * Builds a network-provider fix at the given coordinates. The GPS test retags its copy as GPS
     * before simulating it.
     */
    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper after each sleep so
     * posted callbacks run. It returns quietly on timeout, leaving the following asserts to fail.
     */
    private static void await(List<?> got) throws InterruptedException {
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getLocationAsksPermissionThenAnswersOneAddress() throws Exception {
        ReactApplicationContext ctx = new ReactApplicationContext(app);
        // The context is resumed with a real activity, which is where the permission request is
        // later looked up.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ctx.onHostResume(act);
        NRJCore core = new NRJCore(ctx);
        List<Object> answers = new ArrayList<>();
        core.getLocation(args -> answers.add(args[0]));
        // First call without permission: a request for coarse location is expected, and no answer
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(answers.isEmpty());

        // With permission granted, an enabled network provider holding a last-known fix, and one
        // geocoded address, the second call answers once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(39.915, 116.404));
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "北京市东城区东长安街1号");
        a.setAdminArea("北京市");
        a.setLocality("北京市");
        a.setSubLocality("东城区");
        a.setThoroughfare("东长安街");
        GeocoderShadow.answer = Collections.singletonList(a);
        core.getLocation(args -> answers.add(args[0]));
        await(answers);
        // The answer is one JSON string. lat and lng come from the fix as strings, and province,
        // city, district and street come from the address's admin area, locality, sub-locality and
        // thoroughfare.
        assertEquals(Collections.singletonList("{\"address\":\"北京市东城区东长安街1号\",\"lat\":\"39.915\",\"lng\":"
                + "\"116.404\",\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"street\":\"东长安街\"}"),
                answers);
    }

    @Test
    public void startLocationGivesOneFixOrAnEmptyLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only GPS stays enabled, so the one fix must come from simulateLocation.
        for (String p : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(p, p.equals(LocationManager.GPS_PROVIDER));
        List<BDLocation> got = new ArrayList<>();
        LocationUtil.getInstance(app).startLocation(got::add);
        shadowOf(Looper.getMainLooper()).idle();
        Location gps = at(31.23, 121.47);
        gps.setProvider(LocationManager.GPS_PROVIDER);
        shadowOf(lm).simulateLocation(LocationManager.GPS_PROVIDER, gps);
        await(got);
        assertEquals(1, got.size());
        assertEquals(61, got.get(0).getLocType()); // a GPS fix
        assertEquals(31.23, got.get(0).getLatitude(), 1e-9);
        // No update listener is left after the fix, so location updates stop after the first
        // answer.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        got.clear();
        // With GPS off too, startLocation still answers exactly once: a location of type 0 with no
        // address string.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationUtil.getInstance(app).startLocation(got::add);
        await(got);
        assertEquals(1, got.size());
        assertEquals(0, got.get(0).getLocType());
        assertNull(got.get(0).getAddrStr());
    }
}
