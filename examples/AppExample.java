import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.valsarex.splash.R;
import com.valsarex.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app start: launches SplashActivity as the launcher does, lets the splash time pass, prints
 * the agreement dialog's text, then taps "agree" and prints the activity that opens.
 * Run: mvn -q test -Dtest=AppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Dialog: " + ((TextView) splash.findViewById(R.id.tv_protocol)).getText());
        splash.findViewById(R.id.iv_agree).performClick();
        System.out.println("Agreed; opens: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName()
                + (splash.isFinishing() ? " (splash closed)" : ""));
    }
}
