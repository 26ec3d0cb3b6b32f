package com.belnolix.fitblekit.API.Boxing;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;
import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingAxis;

import java.util.List;

/**
 * Boxing glove events, each passed with the FBKApiBoxing that raised it (frames: FBKBoxingProtocol).
 */
public interface FBKApiBoxingCallBack extends FBKApiBsaeCallBack {

    /** One punch: a HashMap<String, Object> with punchType, power, speed and punchCount. */
    void realTimeBoxing(Object realTimeBoxing, FBKApiBoxing apiBoxing);

    /**
     * The workout record: a HashMap<String, Object> with startTime, duration, punchCount and
     * punches (one map per punch).
     */
    void boxingRecord(Object boxingRecord, FBKApiBoxing apiBoxing);

    /** Whether the glove took the zone setting. */
    void boxingAxisSetResult(boolean result, FBKApiBoxing apiBoxing);

    /** Axis samples with the glove's sample counter. */
    void realtimeAxis(List<FBKBoxingAxis> axisList, int counter, FBKApiBoxing apiBoxing);
}
