// Stand-in for the boxing glove (a Bluetooth LE peripheral; no real glove here), on Robolectric's
// Bluetooth shadows: it advertises, accepts a GATT connection, offers the Battery and Device
// Information characteristics and the glove's write and notify characteristics, answers each command
// frame (see FBKBoxingProtocol) at its plainest, and sends punches, a record and axis samples when told.
// Like a real peripheral its answers come later: each is posted to the main looper.
package com.dorroria.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BoxingGlove {
    public static final int BATTERY = 85;
    public static final String FIRMWARE = "1.2.0";
    public static final String HARDWARE = "H1.0";
    public static final String SOFTWARE = "2.0.1";
    public static final String PRIVATE_VERSION = "B1.0.7";

    private static final String SIG = "-0000-1000-8000-00805f9b34fb";
    private static final UUID WRITE = UUID.fromString("0000ff11" + SIG);

    public final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    /** Every command frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    /** When false the glove does not answer a connection, which then fails as out of range. */
    public boolean inRange = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean notifying;

    /** Switches the phone's Bluetooth on and makes the glove reachable at mac. */
    public BoxingGlove(Context context, String name, String mac) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Advertises: a scan started afterwards finds the glove with this signal strength. */
    public void advertise(int rssi) {
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, rssi, 0L));
    }

    public void sendPunch(int type, int power, int speed, int count) {
        send(0x85, new byte[]{(byte) type, (byte) (power >> 8), (byte) power, (byte) (speed >> 8), (byte) speed,
                (byte) (count >> 8), (byte) count});
    }

    /** A workout record: a header, then one frame per punch {type, power, speed}. */
    public void sendRecord(long startTime, int duration, int[]... punches) {
        send(0x86, new byte[]{(byte) (startTime >> 24), (byte) (startTime >> 16), (byte) (startTime >> 8), (byte) startTime,
                (byte) (duration >> 8), (byte) duration, (byte) (punches.length >> 8), (byte) punches.length});
        for (int[] p : punches) {
            send(0x87, new byte[]{(byte) p[0], (byte) (p[1] >> 8), (byte) p[1], (byte) (p[2] >> 8), (byte) p[2]});
        }
    }

    /** Axis samples, each {ax, ay, az, gx, gy, gz}. */
    public void sendAxis(int counter, int[]... samples) {
        byte[] payload = new byte[2 + samples.length * 12];
        payload[0] = (byte) (counter >> 8);
        payload[1] = (byte) counter;
        for (int s = 0; s < samples.length; s++) {
            for (int a = 0; a < 6; a++) {
                payload[2 + s * 12 + a * 2] = (byte) (samples[s][a] >> 8);
                payload[3 + s * 12 + a * 2] = (byte) samples[s][a];
            }
        }
        send(0x88, payload);
    }

    /** The app called connectGatt: set up the glove's services and answer the connection. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        if (!inRange) {
            handler.post(() -> shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        this.gatt = gatt;
        BluetoothGattService battery = service("180f");
        battery.addCharacteristic(readable("2a19", new byte[]{BATTERY}));
        BluetoothGattService info = service("180a");
        info.addCharacteristic(readable("2a26", FIRMWARE.getBytes(StandardCharsets.UTF_8)));
        info.addCharacteristic(readable("2a27", HARDWARE.getBytes(StandardCharsets.UTF_8)));
        info.addCharacteristic(readable("2a28", SOFTWARE.getBytes(StandardCharsets.UTF_8)));
        BluetoothGattService glove = service("ff10");
        glove.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(UUID.fromString("0000ff12" + SIG), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902" + SIG),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        glove.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(battery);
        shadowGatt.addDiscoverableService(info);
        shadowGatt.addDiscoverableService(glove);
        shadowGatt.allowCharacteristicNotification(notify);
        notifying = false;
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link());
        handler.post(() -> shadowGatt.notifyConnection(device.getAddress()));
    }

    /** Passes the shadow's callbacks on to the app and sees what the app wrote. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (c.getUuid().equals(WRITE)) {
                command(c.getValue().clone());
            }
        }
    }

    /** Answers one command frame; a broken frame gets no answer. */
    private void command(byte[] frame) {
        received.add(frame);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        if ((frame[0] & 0xFF) != 0xBA || (frame[2] & 0xFF) != frame.length - 4 || (byte) sum != frame[frame.length - 1]) {
            return;
        }
        switch (frame[1]) {
            case 0x01:
                send(0x81, new byte[]{(byte) (frame[3] >= 1 && frame[3] <= 6 ? 1 : 0)});
                break;
            case 0x02:
                send(0x82, PRIVATE_VERSION.getBytes(StandardCharsets.US_ASCII));
                break;
            case 0x03:
                byte[] mac = new byte[6];
                String[] parts = device.getAddress().split(":");
                for (int i = 0; i < 6; i++) {
                    mac[i] = (byte) Integer.parseInt(parts[i], 16);
                }
                send(0x83, mac);
                break;
            case 0x04:
                // Restarts into its updater: the link drops.
                handler.post(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
                break;
            default:
                break;
        }
    }

    /** Notifies one frame, if the app turned notifications on. */
    private void send(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) 0xBA;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        handler.post(() -> {
            if (notifying) {
                notify.setValue(frame);
                app.onCharacteristicChanged(gatt, notify, frame);
            }
        });
    }

    private static BluetoothGattService service(String shortUuid) {
        return new BluetoothGattService(UUID.fromString("0000" + shortUuid + SIG), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    private static BluetoothGattCharacteristic readable(String shortUuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString("0000" + shortUuid + SIG),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        return c;
    }
}
