/*
 * Shows a screen with a retry button that pings a host and closes itself once the ping succeeds,
 * or shows a toast while the connection is still down. The click handler runs internetIsConnected
 * on a new thread, because that call waits for an external process, and then posts the result back
 * to the main thread for the toast or finish.
 */
package ir.torlavex.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Check_Internet extends AppCompatActivity {
    Config config;
    Button RetyBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_internet);
        init();

        RetyBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ping runs on its own thread; its answer is shown on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean internetConnected = internetIsConnected();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!internetConnected) {
                                    Toast.makeText(getApplicationContext(), "اینترنت شما همچنان قطع است", Toast.LENGTH_SHORT).show();
                                }else {
                                    // Closing this activity uncovers whichever screen started it.
                                    finish();
                                }
                            }
                        });
                    }
                }).start();
            }
        });

    }

    /**
     * Blocks until the ping process exits, so it must not be called on the main thread. Exit code
     * 0 means one reply came back; any other code, or any exception while starting or waiting,
     * gives false.
     */
    public boolean internetIsConnected() {
        try {
            // The host comes from the "torlavex.ping" system property and defaults to google.com
            // when that property is unset.
            Process p1 = java.lang.Runtime.getRuntime().exec("ping -c 1 " + System.getProperty("torlavex.ping", "google.com"));
            int returnVal = p1.waitFor();
            return (returnVal == 0);
        } catch (Exception e) {
            return false;
        }
    }

    private void init() {
        RetyBTN = findViewById(R.id.RetyBTN);
        config = new Config();
    }

}
