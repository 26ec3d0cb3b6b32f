/*
 * Drives a simulated BoxingGlove through UnityAndroid.initBoxing's UnityBoxingApi and through the
 * UnityBoxingAndroid singleton, checking the JSON payloads that Unity's object gets per method.
 * got idles the main looper before collecting, so answers the glove posted there are delivered
 * first, and it removes what it returns, so later checks start empty. The glove records each frame
 * written to it in received, which lets tests compare exact command bytes. Its inRange flag and
 * its adapter let tests force connect failures. connected is the shared precondition: connect must
 * report BleConnecting and then BleConnected for MAC before any read or write.
 */
package com.dorroria.android.boxing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.dorroria.android.UnityAndroid;
import com.dorroria.device.BoxingGlove;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The boxing glove as Unity drives it through UnityAndroid, UnityBoxingApi and UnityBoxingAndroid. */
@RunWith(RobolectricTestRunner.class)
public class UnityBoxingApiTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private UnityPlayerActivity activity;
    private BoxingGlove glove;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityAndroid.init("Scanner", false);
        glove = new BoxingGlove(activity, "Boxing-01", MAC);
    }

    /** The payloads Unity's object got for method, after the glove has answered; each is then forgotten. */
    private static List<JSONObject> got(String object, String method) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> list = new ArrayList<>();
        String prefix = object + "." + method + ": ";
        synchronized (UnityPlayer.messages) {
            for (String m : new ArrayList<>(UnityPlayer.messages)) {
                if (m.startsWith(prefix)) {
                    // Only the text after the prefix is parsed, so a payload that is not a JSON
                    // object throws here and fails the test.
                    list.add(new JSONObject(m.substring(prefix.length())));
                    UnityPlayer.messages.remove(m);
                }
            }
        }
        return list;
    }

    private static List<String> data(List<JSONObject> payloads) throws Exception {
        List<String> list = new ArrayList<>();
        for (JSONObject o : payloads) {
            // Status, read and error payloads carry their value under the data key.
            list.add(o.getString("data"));
        }
        return list;
    }

    private UnityBoxingApi connected() throws Exception {
        UnityBoxingApi api = UnityAndroid.initBoxing("Glove");
        api.connect(MAC);
        List<JSONObject> status = got("Glove", "BoxingCallStatus");
        assertEquals(Arrays.asList("BleConnecting", "BleConnected"), data(status));
        // The second status is checked to carry the MAC that was connected.
        assertEquals(MAC, status.get(1).getString("macAddress"));
        return api;
    }

    @Test
    public void connectReadsAndDisconnect() throws Exception {
        UnityBoxingApi api = connected();
        api.readBatteryPower();
        api.readFirmwareVersion();
        api.readHardwareVersion();
        api.readSoftwareVersion();
        // Reads are issued together and checked afterwards, each under its own method, so results
        // are matched by method name rather than by order.
        assertEquals(Arrays.asList("85"), data(got("Glove", "BoxingReadBatteryPower")));
        assertEquals(Arrays.asList(BoxingGlove.FIRMWARE), data(got("Glove", "BoxingReadFirmwareVersion")));
        assertEquals(Arrays.asList(BoxingGlove.HARDWARE), data(got("Glove", "BoxingReadHardwareVersion")));
        assertEquals(Arrays.asList(BoxingGlove.SOFTWARE), data(got("Glove", "BoxingReadSoftwareVersion")));
        api.disconnectBle();
        // disconnectBle reports an intermediate BleDisconnecting before BleDisconnected.
        assertEquals(Arrays.asList("BleDisconnecting", "BleDisconnected"), data(got("Glove", "BoxingCallStatus")));
    }

    @Test
    public void zonePunchRecordAndAxisSamplesReachUnity() throws Exception {
        UnityBoxingApi api = connected();
        api.setBoxingZone("gy", true, 300, 1200);
        // The glove's acknowledgement reaches Unity as data 1.
        assertEquals(Arrays.asList("1"), data(got("Glove", "BoxingAxisSetResult")));
        // Each threshold goes as two big-endian bytes, 300 as 0x01 0x2C and 1200 as 0x04 0xB0; the
        // two bytes before them hold the axis, 0x05 for gy, and the flag, 0x01 for true.
        byte[] zone = {(byte) 0xBA, 0x01, 0x06, 0x05, 0x01, 0x01, 0x2C, 0x04, (byte) 0xB0, (byte) 0xEE};
        assertArrayEquals(zone, glove.received.get(0));

        glove.sendPunch(1, 520, 830, 12);
        JSONObject punch = got("Glove", "BoxingRealTimeBoxing").get(0);
        assertEquals(1, punch.getInt("punchType"));
        assertEquals(520, punch.getInt("power"));
        assertEquals(830, punch.getInt("speed"));
        assertEquals(12, punch.getInt("punchCount"));
        // Real-time punches carry the glove's macAddress alongside the decoded fields.
        assertEquals(MAC, punch.getString("macAddress"));

        glove.sendRecord(1700000000L, 95, new int[]{0, 400, 700}, new int[]{2, 650, 900});
        // Receiving a record makes the protocol report sync start and end before the record
        // itself.
        assertEquals(Arrays.asList("Blesynchronizing", "BleSyncOver"), data(got("Glove", "BoxingCallStatus")));
        JSONObject record = got("Glove", "BoxingRecord").get(0);
        // getLong is needed because startTime is unsigned 32-bit, as the protocol test's
        // 4294967295 shows, so it can exceed Integer.MAX_VALUE.
        assertEquals(1700000000L, record.getLong("startTime"));
        assertEquals(95, record.getInt("duration"));
        assertEquals(2, record.getInt("punchCount"));
        assertEquals(2, record.getJSONArray("punches").getJSONObject(1).getInt("punchType"));
        assertEquals(650, record.getJSONArray("punches").getJSONObject(1).getInt("power"));
        assertEquals(MAC, record.getString("macAddress"));

        // The six values arrive as ax, ay, az, gx, gy, gz in that order, as the expected JSON
        // shows; -32768 checks that the signed 16-bit minimum survives.
        glove.sendAxis(7, new int[]{-1200, 35, 16000, -300, 2, -32768});
        // Compared as one string, this pins JSONObject's key order and the names list and sortNo,
        // which the payload uses where the protocol result has axis and counter.
        assertEquals("{\"list\":[{\"ax\":-1200,\"ay\":35,\"az\":16000,\"gx\":-300,\"gy\":2,\"gz\":-32768}],"
                + "\"macAddress\":\"" + MAC + "\",\"sortNo\":7}", got("Glove", "BoxingRealtimeAxis").get(0).toString());
    }

    @Test
    public void otaDropsTheLinkAndUnregisterStopsAdapterNotices() throws Exception {
        UnityBoxingApi api = connected();
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // An adapter-off broadcast reaches the api's receiver and comes out as BleTurnOff while
        // the api is registered.
        activity.sendBroadcast(off);
        assertEquals(Arrays.asList("BleTurnOff"), data(got("Glove", "BoxingCallStatus")));
        api.unregister();
        // After unregister, the same broadcast must produce no status, which shows the receiver
        // itself was removed.
        activity.sendBroadcast(off);
        assertEquals(0, got("Glove", "BoxingCallStatus").size());

        // enterOTAMode writes a command whose type byte is 0x04, and the dropped link is reported
        // as a lone BleDisconnected, with no BleDisconnecting.
        api.enterOTAMode();
        assertEquals(Arrays.asList("BleDisconnected"), data(got("Glove", "BoxingCallStatus")));
        assertEquals(0x04, glove.received.get(0)[1]);
    }

    @Test
    public void connectFailuresReachBoxingCallError() throws Exception {
        UnityBoxingApi api = UnityAndroid.initBoxing("Glove");
        // Before any connect, a read comes back as an error naming the battery level
        // characteristic's UUID.
        api.readBatteryPower();
        assertEquals(Arrays.asList("characteristic not found: 00002a19-0000-1000-8000-00805f9b34fb"),
                data(got("Glove", "BoxingCallError")));
        api.connect("not-a-mac");
        assertEquals(Arrays.asList("invalid MAC address: not-a-mac"), data(got("Glove", "BoxingCallError")));
        // Out of range, the attempt fails with GATT status 133 and the status goes from
        // BleConnecting to BleDisconnected.
        glove.inRange = false;
        api.connect(MAC);
        assertEquals(Arrays.asList("connection failed, status 133"), data(got("Glove", "BoxingCallError")));
        assertEquals(Arrays.asList("BleConnecting", "BleDisconnected"), data(got("Glove", "BoxingCallStatus")));
        // With the adapter off, the error says Bluetooth is off instead of giving a GATT status.
        shadowOf(glove.adapter).setEnabled(false);
        api.connect(MAC);
        assertEquals(Arrays.asList("Bluetooth is off"), data(got("Glove", "BoxingCallError")));
    }

    @Test
    public void anAxisNameOutsideTheSixSendsTheDefaultAxis() throws Exception {
        UnityBoxingApi api = connected();
        // Uppercase AX is not one of the six names, so the glove gets the default axis byte 0x01,
        // the flag byte 0x00 for false, 100 as 0x00 0x64 and 800 as 0x03 0x20.
        api.setBoxingZone("AX", false, 100, 800);
        assertEquals(Arrays.asList("1"), data(got("Glove", "BoxingAxisSetResult")));
        byte[] zone = {(byte) 0xBA, 0x01, 0x06, 0x01, 0x00, 0x00, 0x64, 0x03, 0x20, (byte) 0x8F};
        assertArrayEquals(zone, glove.received.get(0));
    }

    @Test
    public void callsBeforeInitSendNothingAndConnectShowsTheError() throws Exception {
        // Made without UnityAndroid.initBoxing, so none of these calls sends Unity anything and
        // only connect shows a toast.
        UnityBoxingApi api = new UnityBoxingApi("Glove");
        api.readBatteryPower();
        api.readFirmwareVersion();
        api.setBoxingZone("ax", false, 1, 2);
        api.connect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // No message for object Glove at all, not even an error, after the looper has run.
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m.startsWith("Glove.")));
        assertEquals("error, UnityBoxingAndroid is not init", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSingletonDrivesTheSameGlove() throws Exception {
        UnityBoxingAndroid boxing = UnityBoxingAndroid.getInstance();
        assertSame(boxing, UnityBoxingAndroid.getInstance());
        // init names the Unity object, Single here, that receives the reports.
        boxing.init("Single");
        boxing.connect(MAC);
        assertEquals(Arrays.asList("BleConnecting", "BleConnected"), data(got("Single", "BoxingCallStatus")));
        boxing.readBatteryPower();
        boxing.readSoftwareVersion();
        assertEquals(Arrays.asList("85"), data(got("Single", "BoxingReadBatteryPower")));
        assertEquals(Arrays.asList(BoxingGlove.SOFTWARE), data(got("Single", "BoxingReadSoftwareVersion")));
        boxing.disconnectBle();
        assertEquals(Arrays.asList("BleDisconnecting", "BleDisconnected"), data(got("Single", "BoxingCallStatus")));
        // Unregistering at the end stops adapter notices from this test, as the OTA test shows
        // unregister does.
        boxing.unregister();
    }
}
