package ir.torlavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Toast;

import backend.Backend;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.squareup.picasso.PicassoProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Backend backend;
    SharedPreferences prefs;
    Application app;

    @Before
    public void startBackend() throws Exception {
        backend = serve(0);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Starts the backend on that port (0: any free one) and points the app at it. */
    static Backend serve(int port) throws Exception {
        Backend backend = new Backend(port).start();
        System.setProperty("torlavex.url", backend.url());
        System.setProperty("torlavex.ping", "localhost");
        System.setProperty("torlavex.voice", backend.url() + "panel/voice/");
        // A device creates the manifest's providers at start; Robolectric only when first asked.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return backend;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Posts one action to the backend, as the app does, and returns its reply. */
    JSONObject call(String action, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "?do=" + action).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes served at that address. */
    static byte[] served(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Opens home and taps that item of its bottom menu. */
    void tapMenu(int item) {
        MainActivity main = open(MainActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigateMenuShop)).setSelectedItemId(item);
    }

    /** Stores the session that Confirmation_Page would have stored. */
    void signIn(String token, String mobile, String name) {
        prefs.edit().putString("tokenMobile", token).putString("userMobile", mobile)
                .putString("userName", name).commit();
    }

    /** Runs the main looper, where loopj posts its replies, until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the ping and the splash's delay, then returns the screen that the splash opened. */
    static Intent afterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> {
            idleFor(100);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next activity that any screen started, once one has been; permission requests aside. */
    Intent nextStarted() {
        await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** Asserts the next started activity is of that class and opens it with its intent. */
    <T extends Activity> T openNext(Class<T> type) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the newest toast, plain or one of the app's custom toast layouts. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() != null ? text(toast.getView(), R.id.text) : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a new toast after the action and returns its text. */
    static String toastAfter(Runnable action) {
        Toast before = ShadowToast.getLatestToast();
        action.run();
        await(() -> ShadowToast.getLatestToast() != before);
        return toast();
    }

    static final String FAILED = "انجام نشد، لطفا دوباره تلاش کنید";

    /** Runs the action with the backend out of reach and returns the toast that it gives. */
    static String offline(Runnable action) {
        String url = System.getProperty("torlavex.url");
        System.setProperty("torlavex.url", "http://localhost:1/");
        try {
            return toastAfter(action);
        } finally {
            System.setProperty("torlavex.url", url);
        }
    }

    /** The drawable resource an ImageView shows. */
    static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.RecyclerViewList);
    }

    /** Waits until the list shows that many rows, laid out. */
    static RecyclerView rows(Activity activity, int count) {
        await(() -> {
            idleFor(20);
            RecyclerView list = list(activity);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
        });
        return list(activity);
    }

    /** Scrolls to the last row, which asks the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(50);
    }

    /** Types the query in the list's search box, then gives a page that it might ask time to arrive. */
    static void search(Activity activity, String query) throws InterruptedException {
        ((SearchView) activity.findViewById(R.id.ShaerSearch)).setQuery(query, false);
        idleFor(50);
        Thread.sleep(300);
        idleFor(50);
    }

    /** The row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(50);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static List<String> ids(List<Sher_ObjItem> poems) {
        List<String> ids = new ArrayList<>();
        poems.forEach(p -> ids.add(p.SeID));
        return ids;
    }
}
