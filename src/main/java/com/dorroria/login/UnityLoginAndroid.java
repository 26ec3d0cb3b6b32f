package com.dorroria.login;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the login side's results to Unity. Unity calls init with the name of the game object that
 * receives them before it starts the login side.
 */
public class UnityLoginAndroid {

    public static String gameName;

    /**
     * @param gameName 接收消息的游戏对象名
     */
    public static void init(String gameName) {
        UnityLoginAndroid.gameName = gameName;
    }

    /**
     * Tells Unity whether the phone's auto-rotate setting is on.
     */
    public static void rotationStatus(boolean isOpen) {
        sendUnityMessage("rotationStatus", String.valueOf(isOpen));
    }

    public static void sendUnityMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(gameName, method, message);
    }
}
