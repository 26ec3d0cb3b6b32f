/*
 * Runs the Unity plug-ins end to end under Robolectric, in a fixed order: the host activity is
 * created first, then the stub server is started, then three flows run against them (Bluetooth
 * scan and glove session, login with account deletion, then the membership page). Each flow calls
 * the same static entry points a game script would. It then pumps the main looper, and sleeps
 * where real time has to pass, until the expected message, started activity or list row appears.
 * Activities the plug-ins start are not launched by Robolectric; each is built from the intent the
 * activity before it recorded as its next started activity.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.android.UnityAndroid;
import com.dorroria.android.boxing.UnityBoxingApi;
import com.dorroria.device.BoxingGlove;
import com.dorroria.login.LoginManage;
import com.dorroria.login.ResultBean;
import com.dorroria.login.UnityLoginAndroid;
import com.dorroria.login.exit.LogoutActivity;
import com.dorroria.login.exit.LogoutCauseActivity;
import com.dorroria.login.exit.LogoutShipsActivity;
import com.dorroria.pay.UnityPayAndroid;
import com.dorroria.pay.ui.MemberActivity;
import com.dorroria.server.LoginRoutes;
import com.dorroria.server.StubServer;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * The Unity host example: does only Unity's part. It starts UnityPlayerActivity and calls the
 * plug-ins' entry points the way the game's scripts do; every UnitySendMessage is printed.
 * Run: mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Must come first: every flow below takes its context from UnityPlayer.currentActivity,
        // which this setup provides.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The login and pay calls below talk to this server; the deletion code is later read back
        // from LoginRoutes.sent.
        StubServer.start();
        bluetooth();
        login();
        membership();
    }

    private void bluetooth() throws Exception {
        // The glove stand-in: it advertises, and answers when the app connects.
        BoxingGlove glove = new BoxingGlove(UnityPlayer.currentActivity, "Boxing-01", "AA:BB:CC:DD:EE:01");
        // Advertises at -60 dBm, above the -80 threshold set below, so the scan's RSSI filter
        // keeps it.
        glove.advertise(-60);
        UnityAndroid.init("BleScanner", false);
        UnityAndroid.setScanName("Boxing");
        UnityAndroid.setRealTimeMode(false);
        UnityAndroid.setAddSystemDevice(false);
        UnityAndroid.setScanRssi(-80);
        UnityAndroid.startScan();
        // Lets one second of main-looper time pass, so scan results posted to the main thread are
        // delivered before the scan is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UnityAndroid.stopScan();

        UnityBoxingApi boxing = UnityAndroid.initBoxing("BoxingGlove");
        boxing.connect("AA:BB:CC:DD:EE:01");
        // idle() runs what is already queued on the main looper without moving its clock, so the
        // connection callbacks are delivered before the reads are issued.
        shadowOf(Looper.getMainLooper()).idle();
        boxing.readBatteryPower();
        boxing.readFirmwareVersion();
        boxing.readHardwareVersion();
        boxing.readSoftwareVersion();
        boxing.setBoxingZone("ax", false, 200, 900);
        shadowOf(Looper.getMainLooper()).idle();
        // The glove sends one punch with these four values; the idle that follows delivers it to
        // Unity as a message.
        glove.sendPunch(0, 480, 750, 1);
        shadowOf(Looper.getMainLooper()).idle();
        boxing.disconnectBle();
        boxing.unregister();
    }

    private void login() throws Exception {
        // Unity names its receiving object, then starts the login side; results print as they come.
        Activity unity = UnityPlayer.currentActivity;
        // This name is the prefix of every login message, which await matches on.
        UnityLoginAndroid.init("LoginReceiver");
        LoginManage.getInstance().init(unity, "sdk-info", "boxing");
        LoginManage.getInstance().startOnceLogin("《用户协议》", "https://example.com/user",
                "《隐私政策》", "https://example.com/privacy", "《儿童隐私》", "https://example.com/child");
        // Polls up to 250 rounds. Each round runs the main looper and looks for a message starting
        // with "LoginReceiver.<method>: ", returning the text after the first ": ". Otherwise it
        // parks 20 ms, so it waits about five seconds in all before it throws.
        Function<String, String> await = method -> {
            for (int i = 0; i < 250; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Locked because the message list is shared with the thread that appends to it.
                synchronized (UnityPlayer.messages) {
                    for (String m : UnityPlayer.messages) {
                        if (m.startsWith("LoginReceiver." + method + ": ")) {
                            return m.substring(m.indexOf(": ") + 2);
                        }
                    }
                }
                LockSupport.parkNanos(20_000_000L);
            }
            throw new IllegalStateException("no " + method);
        };
        // The success payload is JSON read as ResultBean; its authorization is what logOff needs.
        String authorization = new Gson().fromJson(await.apply("OnceLoginSuccess"), ResultBean.class)
                .getData().getAuthorization();

        // Account deletion: rights -> cause -> code -> delete with the code the server printed.
        LoginManage.getInstance().logOff(authorization, "boxing", false);
        // Each deletion screen is built from the intent the screen before it started, because
        // Robolectric does not launch it on its own.
        Activity ships = Robolectric.buildActivity(LogoutShipsActivity.class,
                shadowOf(unity).getNextStartedActivity()).setup().get();
        ships.findViewById(com.dorroria.login.R.id.bind_phone).performClick();
        Activity causes = Robolectric.buildActivity(LogoutCauseActivity.class,
                shadowOf(ships).getNextStartedActivity()).setup().get();
        ((EditText) causes.findViewById(com.dorroria.login.R.id.reason)).setText("换手机了");
        causes.findViewById(com.dorroria.login.R.id.bind_phone).performClick();
        Activity code = Robolectric.buildActivity(LogoutActivity.class,
                shadowOf(causes).getNextStartedActivity()).setup().get();
        // Waits up to 250 rounds of 20 ms until the server has recorded a sent code; the code is
        // element 2 of the last entry.
        for (int i = 0; i < 250 && LoginRoutes.sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((EditText) code.findViewById(com.dorroria.login.R.id.phone_1))
                .setText(LoginRoutes.sent.get(LoginRoutes.sent.size() - 1)[2]);
        // Submitting the code ends the flow; await throws IllegalStateException if onExitSuccess
        // never arrives.
        code.findViewById(com.dorroria.login.R.id.zhuxiao_phone).performClick();
        await.apply("onExitSuccess");
    }

    private void membership() throws Exception {
        // Unity sets up the pay side and opens the membership page of a member until 2030-05-01.
        Activity unity = UnityPlayer.currentActivity;
        UnityPayAndroid.init("PayCanvas", "boxing-game", false);
        UnityPayAndroid.initPay("token-of-the-player");
        UnityPayAndroid.openPayPage("2030-05-01");
        // The membership page is built from the intent openPayPage started, in the same way as the
        // deletion screens.
        Activity page = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(unity).getNextStartedActivity()).setup().get();
        RecyclerView products = page.findViewById(com.dorroria.pay.R.id.rv_member);
        RecyclerView rights = page.findViewById(com.dorroria.pay.R.id.rv_privilege);
        // The privilege list fills only after its data arrives, so this waits up to 250 rounds for
        // a first child. Each round moves the looper clock 20 ms and also sleeps 20 ms.
        for (int i = 0; i < 250 && rights.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Reads a TextView's text by id inside the given view; used for the page itself and for
        // each list row.
        BiFunction<View, Integer, CharSequence> text = (view, id) -> ((TextView) view.findViewById(id)).getText();
        System.out.println("Membership page: " + text.apply(page.getWindow().getDecorView(), com.dorroria.pay.R.id.tv_member_tips));
        // Only rows the RecyclerView has laid out are its children, so only those rows are
        // printed.
        for (int i = 0; i < products.getChildCount(); i++) {
            View item = products.getChildAt(i);
            System.out.println("  product " + text.apply(item, com.dorroria.pay.R.id.tv_name)
                    + " ¥" + text.apply(item, com.dorroria.pay.R.id.tv_price));
        }
        for (int i = 0; i < rights.getChildCount(); i++) {
            System.out.println("  privilege " + text.apply(rights.getChildAt(i), com.dorroria.pay.R.id.tv_name));
        }
    }
}
