package com.belnolix.fitblekit.Protocol.Boxing;

/**
 * The glove's sensor axes: accelerometer x, y, z and gyroscope x, y, z. On the wire an axis is
 * its ordinal + 1 (see FBKBoxingProtocol).
 */
public enum BoxingAxisType {
    AxisTypeAX,
    AxisTypeAY,
    AxisTypeAZ,
    AxisTypeGX,
    AxisTypeGY,
    AxisTypeGZ
}
