/*
 * Lets the user send a report about one item, named in the prompt by the Name and SeID extras of
 * the starting intent. onCreate builds the prompt and wires the button. Each tap gathers the typed
 * reason, the stored token and both extras into request parameters and hands them to sendReport.
 * sendReport posts them to the ReportsSher action, locks the button for the wait and shows the
 * server's msg in a success or danger toast. Any failure restores the button and shows a short
 * retry toast instead.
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

public class Report_Page_sher extends AppCompatActivity {

    Button ReportBTN;
    TextView ShaerReport;
    EditText Report;
    Config config = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_page_sher);

        init();

        final SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);

        // Both extras feed the prompt now and the request later; the click listener captures them
        // as final locals.
        final String SeID = getIntent().getStringExtra("SeID");
        final String Name = getIntent().getStringExtra("Name");
        ShaerReport.setText("گزارش شما از شعر "+Name+" به شناسه "+Config.EnToFa(SeID)+" چیست؟");

        ReportBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read from the default shared preferences at each tap; with no stored token an
                // empty string is sent as user_id.
                String Token = setting.getString("tokenMobile","");
                // The reason goes as typed and an empty one is not held back here, so the server's
                // status and msg decide the outcome.
                String Resean = Report.getText().toString();

                // The keys saID and Resean are sent spelled as shown; renaming one changes the
                // request the ReportsSher action receives.
                RequestParams params = new RequestParams();
                params.put("saID",SeID);
                params.put("user_id",Token);
                params.put("Resean",Resean);
                params.put("Name",Name);

                sendReport(params);

            }
        });




    }

    private void init() {

        ReportBTN = findViewById(R.id.ReportBTN);
        ShaerReport = findViewById(R.id.ShaerReport);
        Report = findViewById(R.id.Report);

        config = new Config();

    }



    private void sendReport(RequestParams params){
        // The button stays disabled while a request is pending, so repeated taps cannot send the
        // same report twice. The two onSuccess branches below and onFailure re-enable it.
        ReportBTN.setText("لطفا صبر کنید...");
        ReportBTN.setEnabled(false);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL()+"?do=ReportsSher",params,new JsonReplyHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    Config.LogE("onSuccess");
                    // getString throws if status or msg is missing, which lands in the catch
                    // below.
                    String status = response.getString("status");
                    String msg = response.getString("msg");

                    // Only the exact string 1 counts as success; any other status, such as 0,
                    // shows the server's msg in the danger layout instead.
                    if(status.equals("1")){
                        LayoutInflater inflater = getLayoutInflater();
                        View View_Layout = inflater.inflate(R.layout.success_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = View_Layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(View_Layout);
                        toast.show();

                        ReportBTN.setText("ارسال گزارش");
                        ReportBTN.setEnabled(true);
                    }else{
                        LayoutInflater inflater = getLayoutInflater();
                        View View_Layout = inflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = View_Layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(View_Layout);
                        toast.show();

                        ReportBTN.setText("ارسال گزارش");
                        ReportBTN.setEnabled(true);
                    }
                }catch (Exception ex){
                    // The cast picks the onFailure overload that takes a String, so a malformed
                    // reply restores the button and shows the same retry toast as a network
                    // failure.
                    onFailure(statusCode, headers, (String) null, ex);
                }
            }

            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Config.LogE("onFailure");
                ReportBTN.setText("ارسال گزارش");
                ReportBTN.setEnabled(true);
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                Config.LogE("onFinish");
            }

        });
    }
}
