/*
 * Drives UnityAndroid's scan and notice calls under Robolectric, with simulated gloves
 * advertising, and checks the strings collected in UnityPlayer.messages, each of the form
 * object.method: payload. The main looper's clock moves only when a test idles it, so timed
 * reports appear at known points. take pulls out and removes matching messages, so each check sees
 * only what arrived since the last one. setUp clears the messages and initialises UnityAndroid
 * with object Scanner before every test, so each test starts from an empty list.
 */
package com.dorroria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import com.dorroria.device.BoxingGlove;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** Scanning and the time notices, as Unity calls them through UnityAndroid. */
@RunWith(RobolectricTestRunner.class)
public class UnityAndroidTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityAndroid.init("Scanner", false);
    }

    /** The messages Unity got that start with prefix; each is then forgotten. */
    private static List<String> take(String prefix) {
        List<String> list = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            // Iterating a copy lets matches be removed from the list mid-loop without a
            // ConcurrentModificationException.
            for (String m : new ArrayList<>(UnityPlayer.messages)) {
                if (m.startsWith(prefix)) {
                    list.add(m);
                    UnityPlayer.messages.remove(m);
                }
            }
        }
        return list;
    }

    /**
     * Every scan report starts with the Scanner object from setUp followed by the BoxingBle method
     * prefix.
     */
    private static List<String> take() {
        return take("Scanner.BoxingBle");
    }

    private static String found(String json) {
        return "Scanner.BoxingBleScanResult: " + json;
    }

    private static String device(String name, String mac, int rssi) {
        // Builds one found device's JSON with keys in the order the scan reports use, since tests
        // compare whole strings.
        return "{\"name\":\"" + name + "\",\"macAddress\":\"" + mac + "\",\"rssi\":" + rssi + "}";
    }

    @Test
    public void scanReportsAvailabilityAndTheGloveFound() {
        BoxingGlove glove = new BoxingGlove(activity, "Boxing-01", "AA:BB:CC:DD:EE:01");
        // -60 is above the -80 floor set below, so this glove passes the RSSI filter.
        glove.advertise(-60);
        UnityAndroid.setScanName("Boxing");
        UnityAndroid.setRealTimeMode(false);
        UnityAndroid.setAddSystemDevice(false);
        UnityAndroid.setScanRssi(-80);
        UnityAndroid.startScan();
        // Availability is reported at once on startScan, before any looper time passes.
        assertEquals(Arrays.asList("Scanner.BoxingBleScanAvailable: 1"), take());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With real-time mode off, the found list arrives only after a second of looper time.
        assertEquals(Arrays.asList(found("[" + device("Boxing-01", "AA:BB:CC:DD:EE:01", -60) + "]")), take());

        UnityAndroid.stopScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds after stopScan bring nothing, so the list reports end with the scan.
        assertEquals(0, take().size());

        shadowOf(glove.adapter).setEnabled(false);
        UnityAndroid.startScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the adapter off, startScan reports 0 and no list follows even after two seconds.
        assertEquals(Arrays.asList("Scanner.BoxingBleScanAvailable: 0"), take());
    }

    @Test
    public void scanKeepsTheNameAndRssiSetAndAddsSystemDevicesWhenAsked() {
        // Three gloves: Boxing-A passes, boxing-B matches the name but falls below -70, and Scale
        // fails the name.
        new BoxingGlove(activity, "Boxing-A", "AA:BB:CC:DD:EE:0A").advertise(-50);
        new BoxingGlove(activity, "boxing-B", "AA:BB:CC:DD:EE:0B").advertise(-90);
        new BoxingGlove(activity, "Scale", "AA:BB:CC:DD:EE:0C").advertise(-40);
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothDevice system = manager.getAdapter().getRemoteDevice("AA:BB:CC:DD:EE:0D");
        shadowOf(system).setName("Boxing-S");
        // A connected GATT device that does not advertise stands for a system device; it reaches
        // Unity with rssi 0 while setAddSystemDevice is true.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, system);

        UnityAndroid.setRealTimeMode(true);
        // BOXING matches Boxing-A and Boxing-S, so the name filter ignores case.
        UnityAndroid.setScanName("BOXING");
        UnityAndroid.setScanRssi(-70);
        UnityAndroid.setAddSystemDevice(true);
        UnityAndroid.startScan();
        // In real-time mode results arrive without idling the looper, the system device before the
        // scanned one.
        assertEquals(Arrays.asList("Scanner.BoxingBleScanAvailable: 1",
                found("[" + device("Boxing-S", "AA:BB:CC:DD:EE:0D", 0) + "]"),
                found("[" + device("Boxing-A", "AA:BB:CC:DD:EE:0A", -50) + "]")), take());

        UnityAndroid.setAddSystemDevice(false);
        // A second startScan without stopScan still reports availability and sends its finds
        // again.
        UnityAndroid.startScan();
        assertEquals(Arrays.asList("Scanner.BoxingBleScanAvailable: 1",
                found("[" + device("Boxing-A", "AA:BB:CC:DD:EE:0A", -50) + "]")), take());
        UnityAndroid.stopScan();
    }

    @Test
    public void realTimeModeReportsEachFindListModeTheListOnceASecond() {
        new BoxingGlove(activity, "Boxing-A", "AA:BB:CC:DD:EE:0A").advertise(-50);
        new BoxingGlove(activity, "Boxing-B", "AA:BB:CC:DD:EE:0B").advertise(-60);
        UnityAndroid.setRealTimeMode(true);
        UnityAndroid.startScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> realTime = take();
        // Two seconds in real-time mode yield three reports: availability plus one one-element
        // list per glove.
        assertEquals(3, realTime.size());
        assertTrue(realTime.contains(found("[" + device("Boxing-A", "AA:BB:CC:DD:EE:0A", -50) + "]")));
        assertTrue(realTime.contains(found("[" + device("Boxing-B", "AA:BB:CC:DD:EE:0B", -60) + "]")));

        UnityAndroid.setRealTimeMode(false);
        UnityAndroid.startScan();
        assertEquals(Arrays.asList("Scanner.BoxingBleScanAvailable: 1"), take());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> lists = take();
        // List mode sends the gathered list once per second, so two seconds give two equal
        // reports, both holding both gloves.
        assertEquals(2, lists.size());
        assertEquals(lists.get(0), lists.get(1));
        assertTrue(lists.get(0).contains("Boxing-A") && lists.get(0).contains("Boxing-B"));
        UnityAndroid.stopScan();
    }

    @Test
    public void noticeThreadSendsTheTimeEverySecondUntilInterrupted() throws Exception {
        // Threads alive before the call are noted, so the notice thread can be found as the new
        // one whose stack mentions UnityAndroid.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        UnityAndroid.startThreadNoticeToUnity();
        Thread notice = null;
        // Polls up to 50 times at 20 ms, about one second, for the thread to appear.
        for (int i = 0; i < 50 && notice == null; i++) {
            Thread.sleep(20);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(UnityAndroid.class.getName())) {
                    notice = t;
                }
            }
        }
        assertNotNull(notice);
        // Waits up to about 2.5 s for the first notice, which comes from the notice thread and not
        // from the looper.
        for (int i = 0; i < 50 && !UnityPlayer.messages.toString().contains("Scanner.CallBackUnity"); i++) {
            Thread.sleep(50);
        }
        String first = take("Scanner.CallBackUnity").get(0);
        // The payload is a fixed prefix followed by a time in the yyyy-MM-dd HH:mm:ss layout.
        assertTrue(first, first.matches("Scanner\\.CallBackUnity: Android消息111:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        notice.interrupt();
        notice.join(2000);
        assertFalse(notice.isAlive());
        // Clears any notice sent before the interrupt took effect, so the later count covers only
        // the time after the thread ended.
        take("Scanner.CallBackUnity");
        // 1.2 s is longer than the one-second period, so a sender still running would have posted
        // at least once.
        Thread.sleep(1200);
        assertEquals(0, take("Scanner.CallBackUnity").size());
    }
}
