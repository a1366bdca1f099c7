/*
 * Update screen: on creation it posts an empty request to the GetUpdate action and, when the
 * reply's status is "1", shows the reply's msg in changeTXT. The download button opens the app's
 * store page through whichever app handles that link.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class DownloadUpdate extends AppCompatActivity{

    /**
     * Set in init; LogE is static, so the callbacks that call it through this field do not depend
     * on it being set.
     */
    Config config = null;

    TextView changeTXT;
    Button DownloadsBTN;
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadupdate);
        init();


    PreferenceManager.getDefaultSharedPreferences(DownloadUpdate.this);

    RequestParams Params = new RequestParams();

        // Sent after init, so changeTXT has already been found when the reply writes to it.
        Getupdate(Params);

    DownloadsBTN.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // ACTION_VIEW hands the link to whichever installed app handles it; if none does,
            // startActivity throws.
            Uri DWNUrl = Uri.parse("https://cafebazaar.ir/app/ir.torlavex.app");
            Intent intent = new Intent(Intent.ACTION_VIEW, DWNUrl);
            startActivity(intent);
        }
    });

    }

    private void init() {
        config = new Config();
        changeTXT = findViewById(R.id.changeTXT);
        DownloadsBTN = findViewById(R.id.DownloadsBTN);

    }
    private void Getupdate(RequestParams Params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=GetUpdate", Params, new JsonHttpResponseHandler() {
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

                    String status = response.getString("status");
                    String msg = response.getString("msg");

                    // Any other status leaves the text from the layout; a missing status or msg
                    // throws and is ignored below.
                    if (status.equals("1")) {
                        changeTXT.setText(msg);
                    }
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged, so the screen keeps its layout text.
                config.LogE("onFailure");
            }
        });

    }

}
