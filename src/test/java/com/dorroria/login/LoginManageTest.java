/*
 * Exercises LoginManage and its two activities under Robolectric, reading results from the
 * messages Unity receives through LoginTests' helpers. A fresh Unity activity is started before
 * each test. login and await give the payload of a Unity method as text, and until waits for a
 * condition, so checks on background answers need no fixed sleeps. The cases cover one-tap login,
 * a refused token, the rotation setting, opening a URL, the login activity's token result, and the
 * phone-binding screen's code sending and countdown.
 */
package com.dorroria.login;

import static com.dorroria.login.LoginTests.await;
import static com.dorroria.login.LoginTests.login;
import static com.dorroria.login.LoginTests.startUnity;
import static com.dorroria.login.LoginTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.server.LoginRoutes;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginManageTest {
    private Activity unity;

    @Before
    public void setUp() throws Exception {
        unity = startUnity();
    }

    @Test
    public void oneTapLoginSendsTheServersAnswerToUnity() throws Exception {
        // With sdk-info as auth info the answer carries status 1 and an authorization that
        // LoginTests can extract.
        String answer = login(unity, "sdk-info");
        assertTrue(answer, answer.contains("\"status\":1"));
        assertFalse(LoginTests.authorization(answer).isEmpty());
    }

    @Test
    public void failedSignInOrRefusedTokenGivesStatusMinusOne() throws Exception {
        // Empty auth info makes sign-in fail, and Unity gets only status -1, with no message.
        assertEquals("{\"status\":-1}", login(unity, ""));

        // Cleared so the next await sees only the answer to assignToken.
        UnityPlayer.messages.clear();
        // The server answers {"status":-1,"message":...}; anything without "status":1 becomes -1.
        LoginManage.getInstance().assignToken("");
        assertEquals("{\"status\":-1}", await("OnceLoginSuccess"));
    }

    @Test
    public void rotationSettingIsPushedAtInitAndOnChange() throws Exception {
        // Rotation is set off before init, so the first push has a known value.
        Settings.System.putInt(unity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        LoginManage.getInstance().init(unity, "sdk-info", "boxing");
        assertEquals("false", await("rotationStatus"));

        UnityPlayer.messages.clear();
        // Only the setting changes here, with no call into LoginManage, so LoginManage must still
        // be watching it after init.
        Settings.System.putInt(unity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals("true", await("rotationStatus"));
    }

    @Test
    public void initBroseOpensTheUrl() throws Exception {
        LoginManage.getInstance().init(unity, "sdk-info", "boxing");
        // Robolectric records the ACTION_VIEW intent instead of opening a browser, so its action
        // and data can be checked.
        LoginManage.getInstance().initBrose("https://example.com/privacy");
        Intent intent = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/privacy", intent.getDataString());
    }

    @Test
    public void loginActivityReportsTheTokenResult() throws Exception {
        Intent intent = new Intent(unity, LoginActivity.class)
                .putExtra("AuthInfo", "sdk-info").putExtra("privacyUrl", "《隐私政策》");
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        String result = await("OnceLoginSuccess");
        // The success code 600000 and a token reach Unity, and the activity finishes itself.
        assertTrue(result, result.contains("\"code\":\"600000\"") && result.contains("\"token\""));
        assertTrue(activity.isFinishing());

        UnityPlayer.messages.clear();
        // Without AuthInfo, the same activity must report something other than the success code.
        intent.removeExtra("AuthInfo");
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        assertFalse(await("OnceLoginSuccess").contains("600000"));
    }

    @Test
    public void exchangeSendsACodeToTheTypedPhoneAndCountsDown() throws Exception {
        Activity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        TextView send = activity.findViewById(R.id.next_step);
        ((EditText) activity.findViewById(R.id.phone_ed)).setText("13912345678");
        // LoginRoutes.sent records each code request, so its size before the click shows which
        // entry belongs to this one.
        int before = LoginRoutes.sent.size();
        send.performClick();
        until(() -> LoginRoutes.sent.size() > before);
        assertEquals("13912345678", LoginRoutes.sent.get(before)[0]);
        // The button turns into a seconds countdown and stops taking clicks while it runs.
        assertTrue(send.getText().toString().matches("\\d+s"));
        assertFalse(send.isClickable());

        // Binding with the code field empty is refused with a toast.
        activity.findViewById(R.id.bind_phone).performClick();
        assertEquals("输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.sms_ed)).setText("0123");
        activity.findViewById(R.id.bind_phone).performClick();
        // The check reads the log rather than the server, so it shows the patch body was built,
        // not that the server accepted it.
        assertTrue(ShadowLog.getLogsForTag(LoginManage.TAG).stream()
                .anyMatch(log -> log.msg.equals("patchSmsCode: {\"captcha\":\"0123\"}")));

        // Sixty-one seconds of looper time outlast the countdown; afterwards the button offers
        // resending and takes clicks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isClickable());
    }
}
