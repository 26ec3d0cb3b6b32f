/*
 * Owns one GATT connection at a time and the order of everything done on it. connectBluetooth
 * opens the link, onConnectionStateChange starts service discovery, and onServicesDiscovered
 * requests the glove's notifications before reporting BleConnected. Reads, descriptor writes and
 * command writes share one queue, which starts the next operation only when the previous one's
 * GATT callback has come. Read values are decoded by characteristic UUID into FBKResultType-tagged
 * results, and glove notifications go to FBKBoxingProtocol. Every outcome, error and state change
 * goes back through the single callback given at construction.
 */
package com.belnolix.fitblekit.Manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingProtocol;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * The one connection manager behind an FBKApi* object: connects to one device over GATT, reports
 * each state change, reads the standard characteristics in their Bluetooth SIG formats, writes the
 * glove's commands and decodes its notifications (FBKBoxingProtocol).
 * Status order: BleConnecting, then BleConnected once the services are discovered (the glove's
 * notifications are requested first), BleDisconnecting on disconnectBle, BleDisconnected when the
 * link is gone.
 */
public class FBKManagerController {
    private static final String TAG = FBKManagerController.class.getSimpleName();
    private final Context m_context;
    private final FBKManagerControllerCallBack m_callBack;
    /**
     * All notifications of this controller's connection pass through this one decoder instance.
     */
    private final FBKBoxingProtocol m_protocol = new FBKBoxingProtocol();
    /**
     * The last device asked for; unlike m_gatt, it stays set after a disconnect.
     */
    private BluetoothDevice m_device;
    /**
     * The live client, or null once its link is gone; a queued operation uses whatever value this
     * has when the operation starts.
     */
    private BluetoothGatt m_gatt;
    /**
     * Keeps register and unregister to one call each; Context.unregisterReceiver throws for a
     * receiver that is not registered.
     */
    private boolean m_receiverRegistered = false;

    /**
     * GATT runs one read or write at a time: each operation waits here until the one before it has
     * had its callback.
     */
    private interface GattOperation {
        boolean start(BluetoothGatt gatt);
    }

    /**
     * Pending operations in call order. m_busy is true from the moment one starts until its
     * callback arrives, and both fields are changed only inside synchronized methods.
     */
    private final LinkedList<GattOperation> m_queue = new LinkedList<>();
    private boolean m_busy = false;

    private final BluetoothGattCallback m_gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only a successful connect starts discovery; m_gatt is set to the instance this
            // callback belongs to.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                m_gatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A non-success status on disconnect means the link failed or dropped rather than
                // closing on request, so an error is reported before the status.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    m_callBack.bleConnectError("connection failed, status " + status, FBKManagerController.this);
                }
                // A closed BluetoothGatt cannot be reused, so the next connectBluetooth creates a
                // new client.
                gatt.close();
                // A late event from a client already replaced by connectBluetooth must not clear
                // the newer one.
                if (m_gatt == gatt) {
                    m_gatt = null;
                }
                // Operations queued for the lost link are dropped; otherwise each would run
                // against a null client and report "operation failed".
                clearQueue();
                m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleDisconnected, FBKManagerController.this);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery disconnects, and onConnectionStateChange then reports
            // BleDisconnected.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                m_callBack.bleConnectError("service discovery failed, status " + status, FBKManagerController.this);
                gatt.disconnect();
                return;
            }
            List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
            for (BluetoothGattService service : gatt.getServices()) {
                characteristics.addAll(service.getCharacteristics());
            }
            // The characteristics of every discovered service are reported before anything is
            // requested from the device.
            m_callBack.bleConnectUuids(characteristics, FBKManagerController.this);
            m_callBack.bleConnectInfo("services discovered: " + characteristics.size() + " characteristics", FBKManagerController.this);
            // Only a device with the glove's notify characteristic gets notifications turned on;
            // others are still reported as connected. That descriptor write is queued, so reads
            // the caller starts on BleConnected wait behind it.
            if (characteristic(FBKBleUuids.UUID_BOXING_NOTIFY) != null) {
                setCharacteristicNotification(FBKBleUuids.UUID_BOXING_NOTIFY, true);
            }
            m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleConnected, FBKManagerController.this);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Values are decoded only on success. Either way operationDone frees the queue,
                // because a skipped call would stall every later operation.
                readResult(characteristic);
            } else {
                m_callBack.bleConnectError("read failed: " + characteristic.getUuid() + ", status " + status, FBKManagerController.this);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Write results reach the callback as a bare flag, without naming the characteristic.
            m_callBack.bleWriteDataResult(status == BluetoothGatt.GATT_SUCCESS, FBKManagerController.this);
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only failures are reported; a successful descriptor write just lets the queue move
            // on.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                m_callBack.bleConnectError("notification setting failed: " + descriptor.getCharacteristic().getUuid() + ", status " + status, FBKManagerController.this);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only the glove's data characteristic is decoded; notifications from any other
            // characteristic are ignored.
            if (characteristic.getUuid().equals(UUID.fromString(FBKBleUuids.UUID_BOXING_NOTIFY))) {
                m_protocol.receive(characteristic.getValue(), m_callBack, FBKManagerController.this);
            }
        }
    };

    /** Reports the phone's Bluetooth being switched on or off. */
    private final BroadcastReceiver m_bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the final ON and OFF states are reported; the turning-on and turning-off
            // states, and the ERROR default for a missing extra, pass silently.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleTurnOn, FBKManagerController.this);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleTurnOff, FBKManagerController.this);
            }
        }
    };

    public FBKManagerController(Context context, FBKManagerControllerCallBack callBack) {
        m_context = context;
        m_callBack = callBack;
    }

    public void connectBluetooth(String deviceMac) {
        BluetoothAdapter adapter = ((BluetoothManager) m_context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Both checks report through bleConnectError and start nothing, so no BleConnecting is
        // sent.
        if (adapter == null || !adapter.isEnabled()) {
            m_callBack.bleConnectError("Bluetooth is off", this);
            return;
        }
        // checkBluetoothAddress accepts six colon-separated hex pairs in upper case only, so a
        // lower-case address is rejected here.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceMac)) {
            m_callBack.bleConnectError("invalid MAC address: " + deviceMac, this);
            return;
        }
        connectBluetooth(adapter.getRemoteDevice(deviceMac));
    }

    public void connectBluetooth(BluetoothDevice device) {
        // A new connection replaces the one before it.
        if (m_gatt != null) {
            m_gatt.close();
        }
        clearQueue();
        m_device = device;
        m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleConnecting, this);
        // autoConnect false makes a direct connection attempt. m_gatt is set now, before the link
        // is up, so disconnectBle and a later connectBluetooth already see this client.
        m_gatt = device.connectGatt(m_context, false, m_gattCallback);
    }

    /** The link is closed when the device confirms (onConnectionStateChange), which reports BleDisconnected. */
    public void disconnectBle() {
        // Without a client nothing is sent and no status is reported.
        if (m_gatt != null) {
            m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleDisconnecting, this);
            m_gatt.disconnect();
        }
    }

    public void registerBleListenerReceiver() {
        if (!m_receiverRegistered) {
            m_context.registerReceiver(m_bleReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            m_receiverRegistered = true;
        }
    }

    public void unregisterBleListenerReceiver() {
        if (m_receiverRegistered) {
            m_context.unregisterReceiver(m_bleReceiver);
            m_receiverRegistered = false;
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return m_device;
    }

    public void readCharacteristicValue(String characteristicsUuid) {
        BluetoothGattCharacteristic characteristic = foundCharacteristic(characteristicsUuid);
        if (characteristic == null) {
            return;
        }
        // The characteristic is looked up at call time while the read itself waits in the queue;
        // its value arrives through onCharacteristicRead and readResult.
        enqueue(characteristicsUuid, gatt -> gatt.readCharacteristic(characteristic));
    }

    public void setCharacteristicNotification(String characteristicsUuid, boolean enable) {
        BluetoothGattCharacteristic characteristic = foundCharacteristic(characteristicsUuid);
        if (characteristic == null) {
            return;
        }
        // Enabling notifications locally sends nothing to the device, so it needs no queue slot
        // and happens at once.
        if (!m_gatt.setCharacteristicNotification(characteristic, enable)) {
            m_callBack.bleConnectError("notification setting failed: " + characteristicsUuid, this);
            return;
        }
        // The device itself starts notifying once its Client Characteristic Configuration is written.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(FBKBleUuids.UUID_CLIENT_CONFIG));
        // Without a configuration descriptor only the local setting is made and nothing is queued.
        if (descriptor != null) {
            enqueue(characteristicsUuid, gatt -> {
                // The value is set when the operation runs, not when it is queued, so a later call
                // cannot overwrite it while this one still waits.
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            });
        }
    }

    public void writeToBle(String characteristicsUuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = foundCharacteristic(characteristicsUuid);
        if (characteristic == null) {
            return;
        }
        enqueue(characteristicsUuid, gatt -> {
            // The characteristic object is shared, so its bytes are set just before this write
            // starts rather than at enqueue time. Default write type asks the device for a
            // response, and that response brings onCharacteristicWrite, which moves the queue on.
            characteristic.setValue(data);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            return gatt.writeCharacteristic(characteristic);
        });
    }

    public void getPrivateVersion() {
        // Each of the three private commands sends a glove frame with an empty payload.
        writeToBle(FBKBleUuids.UUID_BOXING_WRITE, FBKBoxingProtocol.frame(FBKBoxingProtocol.CMD_PRIVATE_VERSION, new byte[0]));
    }

    public void getPrivateMacAddress() {
        writeToBle(FBKBleUuids.UUID_BOXING_WRITE, FBKBoxingProtocol.frame(FBKBoxingProtocol.CMD_PRIVATE_MAC, new byte[0]));
    }

    public void enterOTAMode() {
        writeToBle(FBKBleUuids.UUID_BOXING_WRITE, FBKBoxingProtocol.frame(FBKBoxingProtocol.CMD_OTA, new byte[0]));
    }

    /** A command of the API (its command enum's ordinal) with its data, sent as a glove frame. */
    public void receiveApiCmd(int cmd, Object data) {
        // commandFrame builds the frame from the command number and its data; the number is the
        // caller's enum ordinal.
        writeToBle(FBKBleUuids.UUID_BOXING_WRITE, FBKBoxingProtocol.commandFrame(cmd, data));
    }

    private BluetoothGattCharacteristic characteristic(String uuid) {
        // Read once into a local because the GATT callbacks, which run on another thread, can set
        // m_gatt to null.
        BluetoothGatt gatt = m_gatt;
        if (gatt == null) {
            return null;
        }
        // Returns the first match in getServices order, so a UUID present in two services resolves
        // to the first of them.
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    /** The characteristic of the connected device, or null after reporting that it is not there. */
    private BluetoothGattCharacteristic foundCharacteristic(String uuid) {
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        if (characteristic == null) {
            m_callBack.bleConnectError("characteristic not found: " + uuid, this);
        }
        return characteristic;
    }

    /** Decodes a standard characteristic by its SIG format and reports it as its FBKResultType. */
    private void readResult(BluetoothGattCharacteristic characteristic) {
        // The comparisons ignore case, so the constants match whatever case the UUID's text uses.
        String uuid = characteristic.getUuid().toString();
        byte[] value = characteristic.getValue();
        String text = new String(value, StandardCharsets.UTF_8);
        if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_POWER)) {
            // The mask reads the byte as unsigned: byte 0x9C is -100 as a Java byte but is
            // reported as 156.
            m_callBack.bleConnectResult(value[0] & 0xFF, FBKResultType.ResultPower.ordinal(), this);
        } else if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_FIRMVERSION)) {
            m_callBack.bleConnectResult(text, FBKResultType.ResultFirmVersion.ordinal(), this);
        } else if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_HARDVERSION)) {
            m_callBack.bleConnectResult(text, FBKResultType.ResultHardVersion.ordinal(), this);
        } else if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_SOFTVERSION)) {
            m_callBack.bleConnectResult(text, FBKResultType.ResultSoftVersion.ordinal(), this);
        } else if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_SYSTEMID)) {
            // System ID is passed as raw bytes and the other known UUIDs as UTF-8 text; an unknown
            // UUID produces no result.
            m_callBack.bleConnectResult(value, FBKResultType.ResultSystemData.ordinal(), this);
        } else if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_MODEL)) {
            m_callBack.bleConnectResult(text, FBKResultType.ResultModelString.ordinal(), this);
        } else if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_SERIAL)) {
            m_callBack.bleConnectResult(text, FBKResultType.ResultSerialNumber.ordinal(), this);
        } else if (uuid.equalsIgnoreCase(FBKBleUuids.UUID_COMMON_MANUFACTURER)) {
            m_callBack.bleConnectResult(text, FBKResultType.ResultManufacturerName.ordinal(), this);
        }
    }

    private synchronized void enqueue(String uuid, GattOperation operation) {
        // The wrapper reports a missing client, or a start that returns false, as an error naming
        // the UUID, then returns false so next skips the operation.
        m_queue.add(gatt -> {
            // gatt is m_gatt as it stands when the operation starts, which may be null by then.
            if (gatt != null && operation.start(gatt)) {
                return true;
            }
            m_callBack.bleConnectError("operation failed: " + uuid, this);
            return false;
        });
        // Starts at once only when nothing is in flight; otherwise operationDone will start it.
        if (!m_busy) {
            next();
        }
    }

    /** Drops what waits for a link that is gone, and the operation it was running. */
    private synchronized void clearQueue() {
        m_queue.clear();
        // Busy is reset too, because the callback of the operation in flight will not come for a
        // closed link.
        m_busy = false;
    }

    private synchronized void operationDone() {
        // Called from every read, write and descriptor callback, on success or failure alike.
        m_busy = false;
        next();
    }

    /**
     * Starts the next operation. Its callback may come before start returns (then operationDone
     * has already moved on); one that cannot start is skipped.
     */
    private synchronized void next() {
        // Loops so that operations that fail to start are skipped in one pass; it stops at the
        // first one that starts, leaving m_busy true.
        while (!m_busy && !m_queue.isEmpty()) {
            GattOperation operation = m_queue.poll();
            m_busy = true;
            // Example: with queue [read A, read B] and A's start returning false, busy goes back
            // to false, and the loop polls B and starts it.
            if (!operation.start(m_gatt)) {
                m_busy = false;
            }
        }
    }
}
