/*
 * Runs the splash screen. It animates the version label and logo and stores the server's
 * "Check_Etebar" status in the "Etebar" preference whenever that reply arrives, whatever happens
 * next. A background thread pings a host to test the connection. With no connection it opens
 * Check_Internet. Otherwise, after 1.5 seconds it opens Login_Page when no "tokenMobile" is
 * stored, or MainActivity when one is, and it asks the server for the notification setting and
 * saves it as "notification". Every path that leaves finishes the splash so Back does not return
 * to it.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class WelcomePage extends AppCompatActivity {
    Config config ;
    SharedPreferences setting;

    TextView Edition;
    ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_page);

        init();

        Animation in = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.lefttoright);
        Edition.setAnimation(in);
        Edition.setText(Config.EnToFa("نسخه 1"));

        RequestParams params = new RequestParams();
        // Sent before the connection check and not tied to its result, so it may finish after the
        // splash has closed.
        Check_Etebar(params);

        Animation A = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sample_anim_detail);
        logo.setAnimation(A);

        // The ping runs on its own thread; the screen chosen from its answer opens on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This waits until the ping process exits, which is why it runs off the main
                // thread.
                final Boolean isInterent = internetIsConnected();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // finish() removes the splash from the back stack, so leaving the
                        // no-connection screen does not show it again.
                        if (!isInterent) {
                            startActivity(new Intent(getApplicationContext(), Check_Internet.class));
                            finish();
                        }else{
                            // Created inside the runOnUiThread block, so this handler runs its
                            // delayed code on the main thread where activities are started.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // The default of "" covers a missing key, so a user who never
                                    // logged in goes to Login_Page.
                                    if (setting.getString("tokenMobile", "").isEmpty()){
                                        Intent mainIntent = new Intent(getApplicationContext(),Login_Page.class);
                                        startActivity(mainIntent);

                                        finish();
                                    }else{
                                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(mainIntent);

                                        finish();
                                    }
                                }
                            },1500);

                            // This request goes out at once, not after the delay, and sends an
                            // empty token when none is stored.
                            String token = setting.getString("tokenMobile", "");
                            RequestParams params1 = new RequestParams();
                            params1.put("token", token);
                            Get_setting_noti(params1);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns true only when the ping exits with code 0 after one echo request ("-c 1") to the
     * host from the "torlavex.ping" property. A non-zero exit or any exception from starting or
     * waiting on the process gives false. waitFor() blocks, so callers must not be on the main
     * thread.
     */
    public boolean internetIsConnected() {
        boolean b = false;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec("ping -c 1 " + System.getProperty("torlavex.ping", "google.com"));
            int i = process.waitFor();
            if (i == 0)
                b = true;
        } catch (Exception e) {
        }
        return b;
    }

    private void Check_Etebar(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();

        client.post(Config.GetURL() + "?do=Check_Etebar",
                params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        Config.LogE("onStart");

                    }

                    @Override
                    public void onFinish() {
                        Config.LogE("onFinish");

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        try {
                            Config.LogE("onSuccess");

                            String status = response.getString("status");

                            // The status is written only if the "status" key was read, and apply()
                            // saves it in the background.
                            SharedPreferences.Editor editor = setting.edit();
                            editor.putString("Etebar",status);
                            editor.apply();

                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String res, Throwable t) {
                        Config.LogE("onFailure");
                    }
                });
    }

    private void Get_setting_noti(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();

        client.post(Config.GetURL() + "?do=GetNotificationsetting",
                params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        Config.LogE("onStart");

                    }

                    @Override
                    public void onFinish() {
                        Config.LogE("onFinish");

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        try {
                            Config.LogE("onSuccess");

                            // The server key "Notification" is stored under the lowercase
                            // preference key "notification". If the key is missing, the old value
                            // is kept.
                            String notification = response.getString("Notification");

                            SharedPreferences.Editor editor = setting.edit();
                            editor.putString("notification",notification);
                            editor.apply();

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String res, Throwable t) {
                        Config.LogE("onFailure");

                    }
                });
    }

    private void init() {
        setting = PreferenceManager.getDefaultSharedPreferences(this);
        config = new Config();

        logo = findViewById(R.id.logo);

        Edition = findViewById(R.id.Edition);

    }
}
