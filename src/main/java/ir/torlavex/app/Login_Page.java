/*
 * Collects a name and a mobile number, checks them locally and posts them to the server's
 * RegisterUsers endpoint. A reply with status 1 opens Confirmation_Page carrying msg as the token
 * plus the returned name and mobile; any other status shows msg under the form. While a request is
 * pending the login button is disabled, and a 5 second timer, an error reply or a failure gives it
 * back. On first start, while the TermRead preference is empty, a terms dialog is shown whose
 * button stores OK and restarts this activity.
 */
package ir.torlavex.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Login_Page extends AppCompatActivity {
    Button LoginBTN, AgreeBTN;
    EditText mobile, name;
    TextView ErrorMSGs;
    SharedPreferences setting;
    Config config = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login__page);
        // Set before init and before TermRead is read further down.
        setting = PreferenceManager.getDefaultSharedPreferences(this);
        init();
        LoginBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String m_Name = name.getText().toString().trim();
                String m_Mobile = mobile.getText().toString().trim();
                if (m_Name.equals("")) {
                    ErrorMSGs.setText("لطفا نام را وارد نمایید");
                } else if (m_Mobile.equals("")) {
                    ErrorMSGs.setText("لطفا موبایل را وارد نمایید");
                } else if (!(m_Mobile.length() == 14 || m_Mobile.length() == 13 || m_Mobile.length() == 11 || m_Mobile.length() == 10)) {
                    ErrorMSGs.setText("شماره موبایل اشتباه است");
                } else {
                    LoginBTN.setText("لطفا صبر کنید...");
                    LoginBTN.setEnabled(false);
                    // re-enable the button after 5 seconds
                    Handler h = new Handler();
                    // The timer runs even if the reply arrives first, and it does not stop the
                    // request.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginBTN.setText("ورود");
                            LoginBTN.setEnabled(true);
                        }
                    }, 5000);
                    RequestParams p = new RequestParams();
                    p.put("Name", m_Name);
                    p.put("Mobile", m_Mobile);
                    doRegister(p);
                }
            }
        });
        String TermRead = setting.getString("TermRead", "");
        // Only a missing or empty TermRead shows the dialog; once OK is stored it is skipped.
        if (TermRead.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View viewInflated = getLayoutInflater().inflate(R.layout.agree_dialog, null);
            builder.setView(viewInflated);
            builder.create();
            builder.show();
            // The agree button lives in the dialog's view, so it is looked up there and stays null
            // when no dialog is shown.
            AgreeBTN = viewInflated.findViewById(R.id.AgreeBTN);
            AgreeBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editSetting = setting.edit();
                    editSetting.putString("TermRead", "OK");
                    editSetting.apply();
                    // Starting a fresh Login_Page and finishing this one drops the dialog; the new
                    // instance finds TermRead set and shows none.
                    Intent i = new Intent(getApplicationContext(), Login_Page.class);
                    startActivity(i);
                    finish();
                }
            });
        }

    }

    private void init() {
        config = new Config();
        mobile = findViewById(R.id.Mobile);
        name = findViewById(R.id.Name);
        LoginBTN = findViewById(R.id.LoginBTN);
        ErrorMSGs = findViewById(R.id.ErrorMSG);
    }

    private void doRegister(RequestParams p) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=RegisterUsers", p, new JsonReplyHandler() {
            @Override
            public void onStart() {
                config.LogE("onStart");
                // called before request is started
            }

            @Override
            public void onFinish() {
                // called when request is finished
                config.LogE("onFinish");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // Every parsed response disables the button again; an error status below gives
                    // it back, even after the timer above has fired.
                    LoginBTN.setEnabled(false);
                    config.LogE("onSuccess");
                    String Status = response.getString("status");
                    String msg = response.getString("msg");
                    // An error reply may come without name and mobile.
                    String SMSName = response.optString("name");
                    String SMSMobile = response.optString("mobile");
                    // getString turns a numeric 1 into "1" as well, so both forms count as
                    // success.
                    if (Status.equals("1")) {
                        Intent i = new Intent(getApplicationContext(), Confirmation_Page.class);
                        i.putExtra("token", msg);
                        i.putExtra("Name", SMSName);
                        i.putExtra("Mobile", SMSMobile);
                        // This page is not finished, so going back from the confirmation returns
                        // to the form.
                        startActivity(i);
                    } else {
                        ErrorMSGs.setText(msg);
                        LoginBTN.setText("ورود");
                        LoginBTN.setEnabled(true);
                    }
                } catch (Exception ex) {
                    // Any parse error, such as a missing status or msg, is sent to onFailure with
                    // a null body, which resets the button and shows the retry toast.
                    onFailure(statusCode, headers, (String) null, ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                config.LogE("onFailure");
                // Restores the button whatever the 5 second timer has done.
                LoginBTN.setText("ورود");
                LoginBTN.setEnabled(true);
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
