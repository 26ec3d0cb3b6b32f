package com.belnolix.fitblekit.API.Boxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.dorroria.android.boxing.BoxingCallBack;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How FBKApiBoxing maps the controller's statuses: Unity gets each by name, and isConnected follows. */
@RunWith(RobolectricTestRunner.class)
public class FBKApiBoxingTest {
    @Test
    public void eachStatusReachesUnityByNameAndSetsIsConnected() {
        UnityPlayer.messages.clear();
        FBKApiBoxing boxing = new FBKApiBoxing(RuntimeEnvironment.getApplication(), new BoxingCallBack("Map"));
        StringBuilder connected = new StringBuilder();
        for (FBKBleDeviceStatus status : FBKBleDeviceStatus.values()) {
            boxing.m_managerControllerCallBack.bleConnectStatus(status, null);
            assertTrue(UnityPlayer.messages.remove("Map.BoxingCallStatus: {\"data\":\"" + status.name() + "\"}"));
            connected.append(boxing.isConnected ? status.name() + " " : "");
        }
        assertEquals("BleConnected Blesynchronizing BleSyncOver ", connected.toString());
    }
}
