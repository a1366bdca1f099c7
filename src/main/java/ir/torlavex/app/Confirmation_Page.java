/*
 * Screen for entering a four-digit confirmation code. The token, name and mobile arrive in the
 * launching Intent; once four characters are typed, the token and code are posted to the
 * ConfirmUsers action. On status "1" the token, mobile, name and SubCode are saved to default
 * shared preferences and WelcomePageTwo opens in a fresh task; otherwise the server's message is
 * shown. A countdown shows the seconds left and swaps in a retry link near its end, and both the
 * retry and wrong-number links return to Login_Page.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Confirmation_Page extends AppCompatActivity {
    String FinalCodes = null;
    Config config = new Config();

    TextView wrong_number;
    TextView RetryText;
    TextView TimerText;
    TextView ErrorMSGs;
    EditText confNum;

    SharedPreferences setting;
    CountDownTimer mCountDown;


    /**
     * Seconds shown on the timer; starts at 120 and drops by one on each tick.
     */
    public int counter=120;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation__page);
        init();


        // Read once for the request; the name and mobile are read from the Intent again when the
        // reply arrives.
        final String Token = getIntent().getStringExtra("token");
        getIntent().getStringExtra("Name");
        getIntent().getStringExtra("Mobile");



        wrong_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing this screen keeps the back key from returning to it from the login
                // screen.
                Intent intent = new Intent(getApplicationContext(), Login_Page.class);
                startActivity(intent);
                finish();
            }
        });
        confNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sends as soon as the field holds exactly four characters, and again after any
                // edit that leaves it at four; the text is trimmed before sending.
                if (confNum.length() == 4) {
                    String code = confNum.getText().toString().trim();
                    RequestParams Params = new RequestParams();

                    Params.put("token", Token);
                    Params.put("user_code", code);

                    getConfirm(Params);

                }
            }
        });


        RetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Login_Page.class);
                startActivity(intent);
                finish();
            }
        });


        // The tick that shows 3 drops counter to 2, hides the timer and shows the retry link; the
        // 122-second span leaves room for that tick, and later ticks only change the hidden text.
        mCountDown = new CountDownTimer(122000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                TimerText.setText(String.valueOf(counter));
                counter--;
                if (counter == 2){
                    TimerText.setVisibility(View.INVISIBLE);
                    RetryText.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFinish() {

            }
        };
        mCountDown.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        mCountDown.cancel();
    }


    private void init() {
        wrong_number = findViewById(R.id.wrong_number);
        RetryText = findViewById(R.id.RetryText);
        TimerText = findViewById(R.id.TimerText);
        confNum = findViewById(R.id.confNum);

        // Default preferences, the same store the credit screen reads tokenMobile from.
        setting = PreferenceManager.getDefaultSharedPreferences(this);
        ErrorMSGs = findViewById(R.id.ErrorMSG);
    }

    private void getConfirm(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=ConfirmUsers", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                config.LogE("onStart");
            }

            @Override
            public void onFinish() {
                config.LogE("onFinish");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    config.LogE("onSuccess");


                    // Read from the Intent at reply time, so the same values that went into the
                    // request are stored.
                    final String token = getIntent().getStringExtra("token");
                    final String UserName= getIntent().getStringExtra("Name");
                    final String Mobile = getIntent().getStringExtra("Mobile");

                    String status = response.getString("status");
                    String msg = response.getString("msg");
                    // status and msg must be present; a reply without SubCode stores it empty.
                    String SubCode = response.optString("SubCode");
                    // Only status "1" counts as confirmed; any other value shows the server's msg
                    // on this screen.
                    if (status.equals("1")) {

                        Intent intent = new Intent(getApplicationContext(), WelcomePageTwo.class);
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putString("tokenMobile", token);
                        editor.putString("userMobile", Mobile);
                        editor.putString("userName", UserName);
                        editor.putString("SubCode", SubCode);
                        // apply writes to disk in the background, but the new values are visible
                        // in memory at once to the next screen.
                        editor.apply();
                        // CLEAR_TASK with NEW_TASK drops the login and confirmation screens from
                        // the back stack, so the back key on the welcome screen does not return to
                        // them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);finish();
                    } else {
                        ErrorMSGs.setText(msg);
                    }
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP failure is only logged; the user sees nothing and can edit the
                // code to send again.
                config.LogE("onFailure");
            }
        });
    }

}
