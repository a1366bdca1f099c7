/*
 * Lets the user report a person named by the "SaID" and "Name" intent extras: it shows a prompt
 * with both, and on tap posts them with the stored "tokenMobile" preference and the typed text to
 * the server's ReportsFa action. The button is disabled while the request runs and re-enabled on
 * each outcome. The reply's "status" picks a success or danger toast showing the server's "msg".
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class Report_Page extends AppCompatActivity {


    Button ReportBTN;
    TextView ShaerReport;
    EditText Report;
    Config config = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_page);
        // init must run after setContentView, because findViewById searches the inflated layout
        // and would return null before it.
        init();
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
        // Both extras are read once here and captured by the click listener, so each report sent
        // from this screen reuses them.
        final String saID=getIntent().getStringExtra("SaID");
        final String Name=getIntent().getStringExtra("Name");
        ShaerReport.setText("گزارش شما از "+Name+" به شناسه "+Config.EnToFa(saID)+" چیست؟");
        ReportBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at tap time, not at creation, so the current stored value is
                // sent; with none stored it is an empty string.
                String token=setting.getString("tokenMobile","");
                String resean=Report.getText().toString();
                RequestParams requestParams=new RequestParams();
                requestParams.put("saID",saID);
                requestParams.put("user_id",token);
                requestParams.put("Resean",resean);
                requestParams.put("Name",Name);
                SendReport(requestParams);
            }
        });
    }
    // received all view in this page
    private void  init()
    {
       ReportBTN=findViewById(R.id.ReportBTN);
       ShaerReport=findViewById(R.id.ShaerReport);
       Report=findViewById(R.id.Report);
       config=new Config();
    }

    private void SendReport(RequestParams requestParams) {
        // Disabling the button before posting stops repeat taps from sending duplicate reports
        // while one is in flight.
        ReportBTN.setText("لطفا صبر کنید...");
        ReportBTN.setEnabled(false);
        AsyncHttpClient client=new AsyncHttpClient();
        // The "do" query parameter names the server action; the handler's callbacks run the UI
        // updates below.
        client.post(Config.GetURL()+"?do=ReportsFa", requestParams,new JsonReplyHandler(){
            @Override
            public void onStart() {Config.LogE("onStart");}
            @Override
            public void onFinish() {Config.LogE("onFinish");}
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    Config.LogE("onSuccess");
                    // getString throws when a key is missing, which the catch turns into the
                    // failure path.
                    String status=response.getString("status");
                    String msg=response.getString("msg");
                    // Only the exact string "1" counts as success; any other status, such as "0",
                    // shows the danger layout with the same server message.
                    if (status.equals("1"))
                    {
                        LayoutInflater inflater = getLayoutInflater();
                        // The toast uses a custom inflated view so the server's message appears in
                        // the app's own success styling.
                        View layout = inflater.inflate(R.layout.success_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        ReportBTN.setText("ارسال گزارش");
                        ReportBTN.setEnabled(true);
                    }
                    else {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        ReportBTN.setText("ارسال گزارش");
                        ReportBTN.setEnabled(true);
                    }
                }catch (Exception ex){
                    // Passing a null response string reuses the same reset-and-notify path that
                    // network errors take.
                    onFailure(statusCode, headers, (String) null, ex);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP failure, or a reply without its keys, resets the button and
                // says so.
                Config.LogE("onFailure");
                ReportBTN.setText("ارسال گزارش");
                ReportBTN.setEnabled(true);
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
