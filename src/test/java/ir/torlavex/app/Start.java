/*
 * Runs the app's launch once against a locally served backend and prints what a user would first
 * see. It builds WelcomePage, takes the intent the splash started and builds that activity with
 * it. It then walks the activity's view tree printing every visible text, and does the same for
 * the latest dialog if it is showing. The backend is stopped in finally, even when a step throws.
 */
package ir.torlavex.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): the host's part. It starts the backend stand-in on a local port
 * (-Dport, default 8080), runs the launcher activity under Robolectric pointed at it, and prints
 * the activity that opens after the splash with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Backend backend = AppTest.serve(Integer.getInteger("port", 8080));
        try {
            Robolectric.buildActivity(WelcomePage.class).setup();
            // The same helper the tests use to get the intent the splash started.
            Intent next = AppTest.afterSplash();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("backend: " + backend.url());
            System.out.println("opened after the splash: " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("dialog:");
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        // A hidden view hides its children too, so returning here skips the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets, so empty fields still show what they
            // ask for; other empty texts print nothing.
            String shown = text.getText().length() == 0 && text instanceof EditText ? "[" + text.getHint() + "]" : text.getText().toString();
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
