/*
 * Runs the support screen. On open it posts an empty request to the server's "GetAbout" action and
 * puts the returned title, text, description and image into the views. The send button posts the
 * trimmed message, together with the mobile number and name stored in the default preferences, to
 * "SendmessSupp". The button stays disabled and shows a wait label until the reply is handled. A
 * status of "1" shows a success toast and clears the box, any other status shows a warning toast
 * with the server's message, and a failed request shows a fixed retry toast.
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SupportMain extends AppCompatActivity {

    Config config = null;

    TextView Description,ContactInfo,titr;
    EditText Message;

    Button MessBTN;

    ImageView MySelfPic;

    SharedPreferences setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.support_main);

        init();

        MessBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values come from the default preferences written elsewhere. If they were
                // never saved, empty strings are sent.
                String mobile = setting.getString("userMobile", "");
                // Only leading and trailing spaces are removed. The text is otherwise sent as
                // typed.
                String mess = Message.getText().toString().trim();

                String name = setting.getString("userName", "");

                RequestParams params = new RequestParams();
                params.put("Mobile", mobile);
                params.put("Mess", mess);
                params.put("Name", name);

                SendMess(params);
            }
        });

        // The about request carries no fields.
        RequestParams params = new RequestParams();

        getResanehContent(params);

    }

    private void init() {
        Description = findViewById(R.id.Description);
        ContactInfo = findViewById(R.id.ContactInfo);
        titr = findViewById(R.id.Titr);

        Message = findViewById(R.id.Message);

        MessBTN = findViewById(R.id.MessBTN);

        setting = PreferenceManager.getDefaultSharedPreferences(this);

        MySelfPic = findViewById(R.id.MySelfPic);

    }

    private void getResanehContent(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();

        client.post(Config.GetURL() + "?do=GetAbout",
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

                        // All four keys are read before any view is set, so one missing key throws
                        // into the catch and leaves every view unchanged.
                        try {
                            Config.LogE("onSuccess");

                            String titr = response.getString("titr");
                            String matn = response.getString("matn");
                            String DesC = response.getString("description");
                            String photo1 = response.getString("photo1");

                            Description.setText(DesC);
                            ContactInfo.setText(matn);
                            // The qualifier is needed because the local String titr shadows the
                            // TextView field of the same name.
                            SupportMain.this.titr.setText(titr);

                            // The image address is the server base plus "panel/images/" plus the
                            // file name from "photo1".
                            String urlImage = Config.GetURL() + "panel/images/" + photo1;
                            Picasso.get().load(urlImage).into(MySelfPic);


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

    private void SendMess(RequestParams params) {
        // Disables the button so a second send can't start while the request runs. It is
        // re-enabled in onSuccess after a parse, and in onFailure, which a JSON error also reaches.
        MessBTN.setText("لطفا صبر کنید...");
        MessBTN.setEnabled(false);

        AsyncHttpClient client = new AsyncHttpClient();

        client.post(Config.GetURL() + "?do=SendmessSupp", params, new JsonReplyHandler() {

            public void onStart() {
                Config.LogE("onStart");

            }

            public void onFinish() {

                Config.LogE("onFinish");

            }

            public void onSuccess(int statuscode, Header[] header,
                                  JSONObject jsonobj) {
                try {

                    String msg = jsonobj.getString("msg");
                    String status = jsonobj.getString("status");

                    // The status is compared as a string, so only exactly "1" counts as success.
                    // "0", "2" or any other text takes the warning branch.
                    if (status.equals("1")){
                        MessBTN.setText("ارسال پیام");
                        MessBTN.setEnabled(true);

                        // The custom toast layout's "text" view carries the server's own message,
                        // and the toast is centred vertically for the long duration.
                        View layout = getLayoutInflater().inflate(R.layout.success_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        // The box is cleared only on success, so after a warning or failure the
                        // typed message is still there to send again.
                        Message.setText("");
                    }else{
                        MessBTN.setText("ارسال پیام");
                        MessBTN.setEnabled(true);

                        View layout = getLayoutInflater().inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }


                } catch (Exception e) {
                    onFailure(statuscode, header, (String) null, e);
                }
            }

            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Config.LogE("onFailure");
                MessBTN.setText("ارسال پیام");
                MessBTN.setEnabled(true);
                // This toast shows a fixed text, not a server message, because no reply may have
                // been parsed.
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
