package com.dorroria.android.boxing;

import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingAxis;

import java.util.List;

/**
 * Axis samples as Unity receives them (BoxingRealtimeAxis, serialized by Gson): the samples, the
 * glove's address and the glove's sample counter as sortNo.
 */
public class FBKBoxingAxisResult {
    private List<FBKBoxingAxis> list;
    private String macAddress;
    private int sortNo;

    public void setList(List<FBKBoxingAxis> list) {
        this.list = list;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
