/*
 * Feeds hand-built frames to FBKBoxingProtocol.receive and records every callback as one string in
 * call order, so tests compare the exact sequence. The frames follow the layout the drop cases
 * imply: start mark 0xBA, a type byte, a payload length, the payload and a checksum. In these
 * frames the checksum is the low byte of the sum of type, length and payload: 0x81 + 0x01 + 0x00 =
 * 0x82 ends the good axis-set frame. Connect results are recorded under their FBKResultType name
 * and as JSON, so the expected strings show both values and field names.
 */
package com.belnolix.fitblekit.Protocol.Boxing;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Decoding the glove's notified frames into what the controller's callback gets. */
public class FBKBoxingProtocolTest {
    private final List<String> calls = new ArrayList<>();
    private final FBKBoxingProtocol protocol = new FBKBoxingProtocol();
    private final FBKManagerControllerCallBack callBack = new FBKManagerControllerCallBack() {
        public void bleConnectError(String error, FBKManagerController c) { calls.add("error " + error); }
        public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController c) { calls.add("status " + status); }
        public void bleCommonResult(Object result, FBKManagerController c) { calls.add("common " + json(result)); }
        public void bleConnectInfo(String info, FBKManagerController c) { }
        public void bleConnectUuids(List<BluetoothGattCharacteristic> uuids, FBKManagerController c) { }
        public void bleConnectResult(Object data, int type, FBKManagerController c) {
            // type is an ordinal into FBKResultType, so a type outside its range would throw here
            // rather than be recorded.
            calls.add(FBKResultType.values()[type] + " " + json(data));
        }
        public void bleWriteDataResult(boolean ok, FBKManagerController c) { }
    };

    /** JSON with a map's keys in order. */
    private static String json(Object data) {
        // Copying a map into a TreeMap sorts its keys, making the JSON independent of the map's
        // iteration order; other objects go to Gson unchanged.
        return new Gson().toJson(data instanceof Map ? new TreeMap<>((Map<String, ?>) data) : data);
    }

    private void receive(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The int varargs let tests write 0xBA or 0xFF without casts; the narrowing cast keeps
            // the low eight bits, so 0xBA becomes the byte -70.
            frame[i] = (byte) bytes[i];
        }
        // null stands in the controller argument, which the recording callback never reads.
        protocol.receive(frame, callBack, null);
    }

    @Test
    public void brokenFramesAreDropped() {
        receive(0xBA, 0x81, 0x01, 0x01, 0x82);   // wrong checksum
        receive(0xAB, 0x81, 0x01, 0x01, 0x83);   // wrong start mark
        receive(0xBA, 0x81, 0x02, 0x01, 0x84);   // length does not match
        receive(0xBA, 0x99, 0x00, 0x99);         // unknown type
        receive(0xBA, 0x87, 0x05, 0x00, 0x00, 0x01, 0x00, 0x02, 0x8F);   // record punch without a header
        // None of the five bad frames may reach the callback, not even as an error.
        assertEquals(new ArrayList<String>(), calls);
        // A well-formed frame after the bad ones still decodes, so the drops did not stop
        // decoding; its payload 0x00 comes out as false.
        receive(0xBA, 0x81, 0x01, 0x00, 0x82);
        assertEquals("ResultBoxingAxisSet false", calls.get(0));
    }

    @Test
    public void eachFrameTypeDecodesToItsResult() {
        // Results are checked by their place in calls, so the five frames must be received in this
        // order; the 0x86 frame alone produces three entries, at places 3 to 5.
        receive(0xBA, 0x82, 0x03, '1', '.', '7', 0x1B);
        receive(0xBA, 0x83, 0x06, 0x0A, 0xBB, 0x00, 0x01, 0x02, 0xFF, 0x50);
        receive(0xBA, 0x85, 0x07, 0x02, 0x01, 0x00, 0xFF, 0xFF, 0x00, 0x03, 0x90);
        receive(0xBA, 0x86, 0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0x00, 0x3C, 0x00, 0x00, 0xC6);
        receive(0xBA, 0x88, 0x0E, 0x00, 0x09, 0xFF, 0xFF, 0x80, 0x00, 0x7F, 0xFF, 0x00, 0x01, 0x00, 0x00, 0xFE, 0x0C, 0xA6);
        assertEquals("common {\"key\":\"0\",\"version\":\"1.7\"}", calls.get(0));
        assertEquals("common {\"key\":\"1\",\"macAddress\":\"0A:BB:00:01:02:FF\"}", calls.get(1));
        // power 256 is the bytes 0x01 0x00 read big-endian, and speed's 0xFF 0xFF comes out as
        // 65535, unsigned.
        assertEquals("ResultRealTimeBoxing {\"power\":256,\"punchCount\":3,\"punchType\":2,\"speed\":65535}", calls.get(2));
        // A record of no punches is over at its header; startTime is unsigned.
        assertEquals("status Blesynchronizing", calls.get(3));
        assertEquals("status BleSyncOver", calls.get(4));
        assertEquals("ResultRecordData {\"duration\":60,\"punchCount\":0,\"punches\":[],\"startTime\":4294967295}", calls.get(5));
        // The axis frame reads its 16-bit values signed: 0xFF 0xFF gives ax -1, 0x80 0x00 gives ay
        // -32768, and 0xFE 0x0C gives gz -500.
        assertEquals("ResultRealtimeAxis {\"axis\":[{\"ax\":-1,\"ay\":-32768,\"az\":32767,\"gx\":1,\"gy\":0,\"gz\":-500}],\"counter\":9}", calls.get(6));
    }
}
