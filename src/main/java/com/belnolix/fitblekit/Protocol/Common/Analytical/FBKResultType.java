package com.belnolix.fitblekit.Protocol.Common.Analytical;

/**
 * Kinds of result that FBKManagerController passes to bleConnectResult, as the ordinal of the
 * constant: the controller and the APIs must share this order.
 */
public enum FBKResultType {
    /** Integer, percent. */
    ResultPower,
    /** String for the next seven, byte[] for ResultSystemData. */
    ResultFirmVersion,
    ResultHardVersion,
    ResultSoftVersion,
    ResultSystemData,
    ResultModelString,
    ResultSerialNumber,
    ResultManufacturerName,
    /** The glove's workout record: HashMap<String, Object>. */
    ResultRecordData,
    /** One punch: HashMap<String, Object>. */
    ResultRealTimeBoxing,
    /** The glove's answer to a zone setting: Boolean. */
    ResultBoxingAxisSet,
    /** Axis samples: Map with "counter" (Integer) and "axis" (List<FBKBoxingAxis>). */
    ResultRealtimeAxis
}
