package com.belnolix.fitblekit.Protocol.Boxing;

/**
 * Commands FBKApiBoxing hands to FBKManagerController.receiveApiCmd, as the ordinal.
 */
public enum FBKBoxingCmd {
    /** data: FBKBoxingSet */
    BoxingCmdSetAxis
}
