package com.dorroria.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorroria.login.http.HttpsUtils;
import com.dorroria.server.StubServer;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared set-up of the login tests: Unity's activity, the stand-in server and a clean LoginManage. */
public class LoginTests {

    /** Starts Unity's activity and the server, with a LoginManage as if the game had just started. */
    public static Activity startUnity() throws Exception {
        StubServer.start();
        UnityPlayer.messages.clear();
        // LoginManage keeps its instance and rotation observer in statics, which outlive one test.
        for (String name : new String[]{"instance", "mRotationObserver"}) {
            Field field = LoginManage.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        HttpsUtils.getInstance().refresh();
        UnityLoginAndroid.init("Login");
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; Unity got " + UnityPlayer.messages);
    }

    /** Waits for Unity's method to receive a message and returns it. */
    public static String await(String method) throws InterruptedException {
        String prefix = "Login." + method + ": ";
        String[] found = new String[1];
        until(() -> {
            synchronized (UnityPlayer.messages) {
                for (String m : UnityPlayer.messages) {
                    if (m.startsWith(prefix)) {
                        found[0] = m.substring(prefix.length());
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** One-tap login as Unity does it; returns the server's answer. */
    public static String login(Activity unity, String authInfo) throws InterruptedException {
        LoginManage.getInstance().init(unity, authInfo, "boxing");
        LoginManage.getInstance().startOnceLogin("《用户协议》", "https://example.com/user",
                "《隐私政策》", "https://example.com/privacy", "《儿童隐私》", "https://example.com/child");
        return await("OnceLoginSuccess");
    }

    /** The authorization in the server's login answer. */
    public static String authorization(String answer) {
        return new Gson().fromJson(answer, ResultBean.class).getData().getAuthorization();
    }
}
