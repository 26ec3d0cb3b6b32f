package com.belnolix.fitblekit.API.ScanDevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Scans for Bluetooth LE devices with the adapter's BluetoothLeScanner. A device is kept when its
 * name contains the scan name (any case; every name when none is set) and its RSSI is at least the
 * threshold. In real-time mode each device is reported as it is found (again each time it
 * advertises); otherwise the list found so far is reported once a second while the scan runs.
 */
public class FBKApiScan {
    private static final String TAG = FBKApiScan.class.getSimpleName();
    private static final long LIST_INTERVAL = 1000;
    private String m_scanName;
    private boolean m_realTimeMode = false;
    private boolean m_addSystemDevice = false;
    /** -127 dBm is the weakest RSSI Android reports, so no device is dropped until a threshold is set. */
    private int m_scanRssi = -127;
    private FBKApiScanCallBack m_callBack;
    private BluetoothLeScanner m_scanner;
    private final List<FBKBleDevice> m_devices = new ArrayList<>();
    private final Handler m_handler = new Handler(Looper.getMainLooper());

    private final Runnable m_reportList = new Runnable() {
        @Override
        public void run() {
            m_callBack.bleScanResult(new ArrayList<>(m_devices), FBKApiScan.this);
            m_handler.postDelayed(this, LIST_INTERVAL);
        }
    };

    private final ScanCallback m_scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            String name = record != null ? record.getDeviceName() : null;
            if (name == null) {
                name = result.getDevice().getName();
            }
            found(result.getDevice(), name, result.getRssi());
        }
    };

    public void setScanName(String name) {
        m_scanName = name;
    }

    public void setRealTimeMode(boolean isRealTime) {
        m_realTimeMode = isRealTime;
    }

    /** Whether a scan also reports the devices the system already has connected (they do not advertise). */
    public void setAddSystemDevice(boolean result) {
        m_addSystemDevice = result;
    }

    public void setScanRssi(int value) {
        m_scanRssi = value;
    }

    /**
     * Reports whether Bluetooth is on and, if it is, starts a new scan (one already running is
     * stopped and its list dropped).
     */
    public void startScan(Context context, FBKApiScanCallBack callBack) {
        m_callBack = callBack;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        boolean available = adapter != null && adapter.isEnabled();
        callBack.bleScanAvailable(available, this);
        if (!available) {
            return;
        }
        stopScan();
        m_devices.clear();
        if (m_addSystemDevice) {
            for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
                found(device, device.getName(), 0);
            }
        }
        m_scanner = adapter.getBluetoothLeScanner();
        if (!m_realTimeMode) {
            m_handler.postDelayed(m_reportList, LIST_INTERVAL);
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        m_scanner.startScan(null, settings, m_scanCallback);
    }

    public void stopScan() {
        m_handler.removeCallbacks(m_reportList);
        if (m_scanner != null) {
            m_scanner.stopScan(m_scanCallback);
            m_scanner = null;
        }
    }

    private void found(BluetoothDevice device, String name, int rssi) {
        if (m_scanName != null && m_scanName.length() > 0
                && (name == null || !name.toLowerCase(Locale.ROOT).contains(m_scanName.toLowerCase(Locale.ROOT)))) {
            return;
        }
        if (rssi < m_scanRssi) {
            return;
        }
        FBKBleDevice bleDevice = new FBKBleDevice(name, device.getAddress(), rssi);
        if (m_realTimeMode) {
            List<FBKBleDevice> list = new ArrayList<>();
            list.add(bleDevice);
            m_callBack.bleScanResult(list, this);
            return;
        }
        // A device found again replaces its entry, with its latest RSSI.
        for (int i = 0; i < m_devices.size(); i++) {
            if (m_devices.get(i).getMacAddress().equals(device.getAddress())) {
                m_devices.set(i, bleDevice);
                return;
            }
        }
        m_devices.add(bleDevice);
    }
}
