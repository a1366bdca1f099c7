/*
 * Collects a poet's profile fields and posts them, with the stored token as user_id, to the
 * RegisterShaer action. onCreate runs init to bind the views and preferences, then reads the token
 * once. A tap on the button builds the parameters, and doRegister sends them while the button is
 * disabled. A reply with status "1" saves msg as SaID in the default preferences before
 * Shaer_Panel opens. Any other status shows msg in a custom toast, while network failures, error
 * replies and unparsable replies all end in the one String onFailure with a generic toast.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Creates the poet profile of the stored token. MainActivity opens it when CheckShaerCreated finds
 * none; on success the new SaID is stored, as MainActivity does, and Shaer_Panel opens.
 */
public class Personal_Info extends AppCompatActivity {
    EditText SName, Takhalos, sabegheh, BirthDay, BirthMounth, BirthYear, Description, City, Bio;
    Switch ShowMobile;
    Button RegisterBTN;
    /**
     * Default shared preferences, assigned in init; null until init has run.
     */
    SharedPreferences setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        // Must run before the token is read below, since setting is assigned here.
        init();

        // Read once and captured by the listener, so a token stored after this screen opened is
        // not seen; with no session the empty default is sent as user_id.
        String Tok = setting.getString("tokenMobile", "");

        RegisterBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                // Keys such as Takhalo, sabeghe and Mounth are spelled differently from the view
                // ids, so renaming a key changes what is posted.
                params.put("user_id", Tok);
                params.put("SName", SName.getText().toString().trim());
                params.put("Takhalo", Takhalos.getText().toString().trim());
                params.put("sabeghe", sabegheh.getText().toString().trim());
                // The date goes out as three separate trimmed strings with no numeric check; an
                // empty field is sent as an empty string.
                params.put("Year", BirthYear.getText().toString().trim());
                params.put("Mounth", BirthMounth.getText().toString().trim());
                params.put("Day", BirthDay.getText().toString().trim());
                params.put("Desc", Description.getText().toString().trim());
                params.put("City", City.getText().toString().trim());
                params.put("Bio", Bio.getText().toString().trim());
                params.put("showMobile", ShowMobile.isChecked() ? "1" : "0");
                doRegister(params);
            }
        });
    }

    private void doRegister(RequestParams params) {
        // The button stays disabled until a reply, so repeated taps cannot post twice; both reply
        // paths enable it again.
        RegisterBTN.setText("لطفا صبر کنید...");
        RegisterBTN.setEnabled(false);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=RegisterShaer", params, new JsonReplyHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");
                    // getString throws when a key is missing, and the catch below turns that into
                    // the generic failure.
                    String status = response.getString("status");
                    String msg = response.getString("msg");
                    // Reset before branching so the button works again whether the profile was
                    // created or refused.
                    RegisterBTN.setText("ثبت اطلاعات");
                    RegisterBTN.setEnabled(true);
                    // Status "1" carries the new SaID in msg.
                    if (status.equals("1")) {
                        // apply writes in the background; finish after starting Shaer_Panel
                        // removes this screen from the back stack.
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putString("SaID", msg);
                        editor.apply();
                        startActivity(new Intent(getApplicationContext(), Shaer_Panel.class));
                        finish();
                    } else {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                } catch (Exception e) {
                    // The cast of null selects the String overload below, not the JSONObject one
                    // that JsonReplyHandler overrides.
                    onFailure(statusCode, headers, (String) null, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Config.LogE("onFailure");
                RegisterBTN.setText("ثبت اطلاعات");
                RegisterBTN.setEnabled(true);
                // The same text the tests compare as FAILED.
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        setting = PreferenceManager.getDefaultSharedPreferences(this);
        SName = findViewById(R.id.SName);
        Takhalos = findViewById(R.id.Takhalos);
        sabegheh = findViewById(R.id.sabegheh);
        BirthDay = findViewById(R.id.BirthDay);
        BirthMounth = findViewById(R.id.BirthMounth);
        BirthYear = findViewById(R.id.BirthYear);
        Description = findViewById(R.id.Description);
        City = findViewById(R.id.City);
        Bio = findViewById(R.id.Bio);
        ShowMobile = findViewById(R.id.ShowMobile);
        RegisterBTN = findViewById(R.id.RegisterBTN);
    }
}
