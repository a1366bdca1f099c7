/*
 * Drives the launcher activity under Robolectric against the test backend. The splash stores
 * settings in prefs and then starts the login screen for a new user, or the main screen once
 * signed in. When the reachability check fails it starts Check_Internet instead, whose retry
 * button closes that screen only after a later check succeeds.
 */
package ir.torlavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash, its stored settings, and the offline screen. */
public class LaunchTest extends AppTest {

    @Test
    public void splashStoresSettingsThenOpensLoginOrMain() {
        WelcomePage splash = Robolectric.buildActivity(WelcomePage.class).setup().get();
        // Polled with await rather than asserted at once, because the value is stored only after
        // setup() has returned.
        await(() -> "1".equals(prefs.getString("Etebar", null)));
        assertEquals(Login_Page.class.getName(), afterSplash().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        signIn("tk-reader", "09120000099", "نیما");
        Robolectric.buildActivity(WelcomePage.class).setup();
        await(() -> "1".equals(prefs.getString("notification", null)));
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void offlineOpensCheckInternetWhichClosesOnceOnline() {
        // The .invalid top-level name is reserved and never resolves, so the splash's reachability
        // check fails.
        System.setProperty("torlavex.ping", "unreachable.invalid");
        WelcomePage splash = Robolectric.buildActivity(WelcomePage.class).setup().get();
        Check_Internet check = openNext(Check_Internet.class);
        assertTrue(splash.isFinishing());

        assertEquals("اینترنت شما همچنان قطع است", toastAfter(check.findViewById(R.id.RetyBTN)::performClick));
        assertFalse(check.isFinishing());

        // With localhost the next retry's check succeeds.
        System.setProperty("torlavex.ping", "localhost");
        check.findViewById(R.id.RetyBTN).performClick();
        assertFalse(check.isFinishing()); // the ping answers on its own thread, after the tap
        await(check::isFinishing);
    }
}
