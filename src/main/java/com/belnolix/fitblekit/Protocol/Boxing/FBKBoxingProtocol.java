package com.belnolix.fitblekit.Protocol.Boxing;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The boxing glove's frames: commands written to FBKBleUuids.UUID_BOXING_WRITE and data notified on
 * FBKBleUuids.UUID_BOXING_NOTIFY. One frame per write or notification:
 * <pre>
 *   byte 0     0xBA   start mark
 *   byte 1     type   0x01-0x04 app to glove, 0x81-0x88 glove to app
 *   byte 2     n      payload length
 *   3 .. 2+n   payload, numbers big-endian, unsigned unless said
 *   last       checksum: (type + n + every payload byte) &amp; 0xFF
 * </pre>
 * A frame must fit one write or notification: 20 bytes at the default ATT MTU, so n &lt;= 16.
 * A frame with a wrong start mark, length or checksum, or of an unknown type, is dropped.
 * <pre>
 * App to glove
 *   0x01 set zone          axis(1: 1 ax, 2 ay, 3 az, 4 gx, 5 gy, 6 gz) reserve(1: 0/1) low(2) high(2)
 *   0x02 private version   no payload
 *   0x03 private MAC       no payload
 *   0x04 enter OTA         no payload; the glove restarts into its updater and drops the link
 * Glove to app (what the controller's callback gets)
 *   0x81 zone answer       result(1: 1 set, 0 refused)      ResultBoxingAxisSet, Boolean
 *   0x82 private version   ASCII text                        bleCommonResult {"key":"0","version":text}
 *   0x83 private MAC       6 bytes                           bleCommonResult {"key":"1","macAddress":"AA:BB:CC:DD:EE:FF"}
 *   0x85 punch             type(1) power(2) speed(2) count(2)
 *                          ResultRealTimeBoxing {"punchType","power","speed","punchCount"} (Integers)
 *   0x86 record header     startTime(4, Unix seconds) duration(2, seconds) punches(2)
 *                          status Blesynchronizing
 *   0x87 record punch      type(1) power(2) speed(2), one frame per punch in order; after the last:
 *                          status BleSyncOver and ResultRecordData {"startTime" (Long), "duration",
 *                          "punchCount", "punches": [{"punchType","power","speed"}, ...]}
 *   0x88 axis samples      counter(2), then per sample ax ay az gx gy gz (2 each, signed)
 *                          ResultRealtimeAxis {"counter": Integer, "axis": List&lt;FBKBoxingAxis&gt;}
 * </pre>
 * Punch type: 0 straight, 1 hook, 2 uppercut; power and speed are the glove's own units.
 * A record punch without a header before it is dropped; a new header starts the record again.
 */
public class FBKBoxingProtocol {
    public static final int START = 0xBA;
    public static final int CMD_SET_AXIS = 0x01;
    public static final int CMD_PRIVATE_VERSION = 0x02;
    public static final int CMD_PRIVATE_MAC = 0x03;
    public static final int CMD_OTA = 0x04;
    public static final int DATA_AXIS_SET = 0x81;
    public static final int DATA_PRIVATE_VERSION = 0x82;
    public static final int DATA_PRIVATE_MAC = 0x83;
    public static final int DATA_PUNCH = 0x85;
    public static final int DATA_RECORD = 0x86;
    public static final int DATA_RECORD_PUNCH = 0x87;
    public static final int DATA_AXIS = 0x88;

    /** The record being collected, with the number of punches it still waits for. */
    private HashMap<String, Object> m_record;
    private int m_recordMissing;

    public static byte[] frame(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) START;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = checksum(frame);
        return frame;
    }

    /** (type + n + every payload byte) & 0xFF of a whole frame. */
    private static byte checksum(byte[] frame) {
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** The frame of a command FBKApiBoxing hands over (FBKBoxingCmd ordinal and its data). */
    public static byte[] commandFrame(int cmd, Object data) {
        if (FBKBoxingCmd.values()[cmd] == FBKBoxingCmd.BoxingCmdSetAxis) {
            FBKBoxingSet set = (FBKBoxingSet) data;
            byte[] payload = {
                    (byte) (set.getAxisType().ordinal() + 1),
                    (byte) (set.isReserve() ? 1 : 0),
                    (byte) (set.getLowZone() >> 8), (byte) set.getLowZone(),
                    (byte) (set.getHightZone() >> 8), (byte) set.getHightZone()};
            return frame(CMD_SET_AXIS, payload);
        }
        return null;
    }

    /** Decodes one notified frame and passes what it holds to the controller's callback. */
    public void receive(byte[] frame, FBKManagerControllerCallBack callBack, FBKManagerController controller) {
        if (frame == null || frame.length < 4 || (frame[0] & 0xFF) != START || (frame[2] & 0xFF) != frame.length - 4) {
            return;
        }
        if (checksum(frame) != frame[frame.length - 1]) {
            return;
        }
        int type = frame[1] & 0xFF;
        int n = frame.length - 4;
        if (type == DATA_AXIS_SET && n == 1) {
            callBack.bleConnectResult(frame[3] == 1, FBKResultType.ResultBoxingAxisSet.ordinal(), controller);
        } else if (type == DATA_PRIVATE_VERSION) {
            Map<String, String> map = new HashMap<>();
            map.put("key", "0");
            map.put("version", new String(frame, 3, n, StandardCharsets.US_ASCII));
            callBack.bleCommonResult(map, controller);
        } else if (type == DATA_PRIVATE_MAC && n == 6) {
            StringBuilder mac = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                mac.append(i == 0 ? "" : ":").append(String.format(Locale.US, "%02X", frame[3 + i] & 0xFF));
            }
            Map<String, String> map = new HashMap<>();
            map.put("key", "1");
            map.put("macAddress", mac.toString());
            callBack.bleCommonResult(map, controller);
        } else if (type == DATA_PUNCH && n == 7) {
            HashMap<String, Object> punch = punch(frame);
            punch.put("punchCount", u16(frame, 8));
            callBack.bleConnectResult(punch, FBKResultType.ResultRealTimeBoxing.ordinal(), controller);
        } else if (type == DATA_RECORD && n == 8) {
            m_record = new HashMap<>();
            m_record.put("startTime", ((long) u16(frame, 3) << 16) | u16(frame, 5));
            m_record.put("duration", u16(frame, 7));
            m_recordMissing = u16(frame, 9);
            m_record.put("punchCount", m_recordMissing);
            m_record.put("punches", new ArrayList<HashMap<String, Object>>());
            callBack.bleConnectStatus(FBKBleDeviceStatus.Blesynchronizing, controller);
            recordDone(callBack, controller);
        } else if (type == DATA_RECORD_PUNCH && n == 5 && m_record != null) {
            ((List<HashMap<String, Object>>) m_record.get("punches")).add(punch(frame));
            m_recordMissing--;
            recordDone(callBack, controller);
        } else if (type == DATA_AXIS && n >= 2 && (n - 2) % 12 == 0) {
            List<FBKBoxingAxis> axis = new ArrayList<>();
            for (int i = 5; i < frame.length - 1; i += 12) {
                axis.add(new FBKBoxingAxis(s16(frame, i), s16(frame, i + 2), s16(frame, i + 4),
                        s16(frame, i + 6), s16(frame, i + 8), s16(frame, i + 10)));
            }
            Map<String, Object> samples = new HashMap<>();
            samples.put("counter", u16(frame, 3));
            samples.put("axis", axis);
            callBack.bleConnectResult(samples, FBKResultType.ResultRealtimeAxis.ordinal(), controller);
        }
    }

    private void recordDone(FBKManagerControllerCallBack callBack, FBKManagerController controller) {
        if (m_recordMissing == 0) {
            HashMap<String, Object> record = m_record;
            m_record = null;
            callBack.bleConnectStatus(FBKBleDeviceStatus.BleSyncOver, controller);
            callBack.bleConnectResult(record, FBKResultType.ResultRecordData.ordinal(), controller);
        }
    }

    private static HashMap<String, Object> punch(byte[] frame) {
        HashMap<String, Object> punch = new HashMap<>();
        punch.put("punchType", frame[3] & 0xFF);
        punch.put("power", u16(frame, 4));
        punch.put("speed", u16(frame, 6));
        return punch;
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    private static int s16(byte[] b, int i) {
        return (short) u16(b, i);
    }
}
