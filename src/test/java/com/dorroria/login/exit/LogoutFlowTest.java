/*
 * Drives the account-deletion flow across three screens, LogoutShipsActivity, LogoutCauseActivity
 * and LogoutActivity, against StubServer. setUp logs in and calls logOff, and the first screen is
 * then taken from the intent recorded on the Unity activity; each later screen is built from the
 * intent its predecessor started, so extras such as the cause travel the same way as on a device.
 * Outcomes are read from the onExitSuccess message to Unity, from the codes the server logs in
 * LoginRoutes.sent, from toasts and from each screen's finishing state.
 */
package com.dorroria.login.exit;

import static com.dorroria.login.LoginTests.authorization;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.login.LoginManage;
import com.dorroria.login.R;
import com.dorroria.server.LoginRoutes;
import com.dorroria.server.StubServer;
import com.dorroria.login.http.HttpsUtils;
import com.dorroria.net.NetApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoutFlowTest {
    /**
     * The Unity activity from startUnity; logOff starts the first deletion screen from it.
     */
    private Activity unity;

    @Before
    public void setUp() throws Exception {
        unity = startUnity();
        // The login answer yields the authorization that logOff needs;
        // accountIsDeletedThroughTheThreeScreens expects LogoutShipsActivity to be the next
        // activity started from unity after this call.
        LoginManage.getInstance().logOff(authorization(login(unity, "sdk-info")), "boxing", false);
    }

    /**
     * Runs after every test, including networkFailureReportsAndClosesTheScreen, which points the
     * server URL property at an address nothing listens on.
     */
    @After
    public void restoreServer() {
        StubServer.start();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so successive calls see successive
     * starts; a null intent fails here with a NullPointerException rather than an assertion.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The holder is null until the RecyclerView has laid out that position, so callers idle the
     * main looper first.
     */
    private static void tapCell(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** LogoutActivity opened with a cause, once the text code has been sent. */
    private LogoutActivity codeScreen() throws Exception {
        // The same "cause" extra that LogoutCauseActivity sends, filled in directly so the code
        // screen can be opened without the earlier screens.
        Intent intent = new Intent(unity, LogoutActivity.class).putExtra("cause", "其他");
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class, intent).setup().get();
        TextView sentTo = activity.findViewById(R.id.place_t);
        // The masked number appears only once the code request has been answered, so the code is
        // in LoginRoutes.sent when this returns.
        until(() -> sentTo.getText().toString().startsWith("验证码已发送至 138****"));
        return activity;
    }

    private static void submit(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.phone_1)).setText(code);
        activity.findViewById(R.id.zhuxiao_phone).performClick();
    }

    /**
     * Each entry of LoginRoutes.sent is a String array; index 1 holds the kind ("voice" is checked
     * later) and index 2 the code, and the last entry is the newest request.
     */
    private static String lastCode() {
        return LoginRoutes.sent.get(LoginRoutes.sent.size() - 1)[2];
    }

    @Test
    public void accountIsDeletedThroughTheThreeScreens() throws Exception {
        LogoutShipsActivity ships = next(unity, LogoutShipsActivity.class);
        RecyclerView rights = ships.findViewById(R.id.rv_ship);
        // The rights list fills in after a server answer, hence waiting for its three items.
        until(() -> rights.getAdapter().getItemCount() == 3);

        ships.findViewById(R.id.bind_phone).performClick();
        LogoutCauseActivity causes = next(ships, LogoutCauseActivity.class);
        RecyclerView cells = causes.findViewById(R.id.rv_ship);
        // Lays the list out so that tapCell finds view holders.
        shadowOf(Looper.getMainLooper()).idle();
        // Taps 0, 1, 2, then 1 again: the second tap on 1 clears it, leaving 0 and 2 selected.
        tapCell(cells, 0);
        tapCell(cells, 1);
        tapCell(cells, 2);
        tapCell(cells, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cells.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertFalse(cells.findViewHolderForAdapterPosition(1).itemView.isSelected());
        ((EditText) causes.findViewById(R.id.reason)).setText("  太忙 ");

        causes.findViewById(R.id.bind_phone).performClick();
        Intent intent = shadowOf(causes).getNextStartedActivity();
        // The cause joins the selected cells in list order with "，" and appends the reason
        // trimmed: cell 0, cell 2 and "太忙" give the expected string.
        assertEquals("内容不感兴趣，操作太复杂，太忙", intent.getStringExtra("cause"));
        LogoutActivity code = Robolectric.buildActivity(LogoutActivity.class, intent).setup().get();
        until(() -> ((TextView) code.findViewById(R.id.place_t)).getText().toString().startsWith("验证码已发送至"));

        // The newest logged code is the correct one, so the deletion succeeds, the stored
        // authorization becomes "" and all three screens finish together.
        submit(code, lastCode());
        assertEquals("{\"status\":1}", await("onExitSuccess"));
        assertEquals("", LoginManage.getInstance().getAuthorization());
        assertTrue(ships.isFinishing() && causes.isFinishing() && code.isFinishing());
    }

    @Test
    public void tvVersionShowsTheFocusBorderOnTheButton() throws Exception {
        // With isTvVersion the close button is hidden and tv_back shown instead.
        Intent intent = new Intent(unity, LogoutCauseActivity.class).putExtra("isTvVersion", true);
        LogoutCauseActivity causes = Robolectric.buildActivity(LogoutCauseActivity.class, intent).setup().get();
        assertEquals(View.GONE, causes.findViewById(R.id.close_ac).getVisibility());
        assertEquals(View.VISIBLE, causes.findViewById(R.id.tv_back).getVisibility());
        View border = causes.findViewById(R.id.iv_logout_border);
        // requestFocus returning true shows that focus really moved; the border is visible only
        // while bind_phone holds it.
        assertTrue(causes.findViewById(R.id.bind_phone).requestFocus());
        assertEquals(View.VISIBLE, border.getVisibility());
        assertTrue(causes.findViewById(R.id.reason).requestFocus());
        assertEquals(View.GONE, border.getVisibility());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        LogoutActivity code = codeScreen();
        // "1" is taken as a wrong code: Unity gets status 0, the server's message is toasted and
        // the screen stays open.
        submit(code, "1");
        assertEquals("{\"status\":0}", await("onExitSuccess"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
    }

    @Test
    public void networkFailureReportsAndClosesTheScreen() throws Exception {
        LogoutActivity code = codeScreen();
        // Nothing accepts connections on port 1, and refresh makes HttpsUtils read the new URL, as
        // startUnity does; unlike a wrong code, this failure closes the screen.
        System.setProperty(NetApi.SERVER_URL_PROPERTY, "http://127.0.0.1:1/");
        HttpsUtils.getInstance().refresh();
        submit(code, lastCode());
        String result = await("onExitSuccess");
        assertTrue(result, result.startsWith("{\"status\":0,\"message\":"));
        assertTrue(code.isFinishing());
    }

    @Test
    public void codeRequestsAreLockedWhileTheCountdownRuns() throws Exception {
        LogoutActivity code = codeScreen();
        // The count of code requests so far, compared against after the blocked taps.
        int sent = LoginRoutes.sent.size();
        code.findViewById(R.id.duanxing).performClick();
        code.findViewById(R.id.yuying).performClick();
        // The real-time sleep and the idle give any request that was wrongly started time to reach
        // the server.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, LoginRoutes.sent.size());

        // Moves the looper clock past the 60 s countdown, after which its label is hidden and the
        // buttons accept taps again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.INVISIBLE, code.findViewById(R.id.daojishi).getVisibility());
        code.findViewById(R.id.yuying).performClick();
        until(() -> LoginRoutes.sent.size() > sent);
        // The first new entry is the voice request just made.
        assertEquals("voice", LoginRoutes.sent.get(sent)[1]);
    }
}
