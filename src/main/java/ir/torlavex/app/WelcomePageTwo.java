/*
 * Shows a second splash layout for 1.5 seconds. It then opens Login_Page when no "tokenMobile" is
 * stored, or MainActivity when one is, and finishes itself so Back does not return to it.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomePageTwo extends AppCompatActivity {

    Config config ;
    SharedPreferences setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_page_two);

        init();

        // init() does not set this field, so it is assigned here before the delayed code reads it.
        setting = PreferenceManager.getDefaultSharedPreferences(this);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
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

    }

    private void init() {
        config = new Config();
    }
}
