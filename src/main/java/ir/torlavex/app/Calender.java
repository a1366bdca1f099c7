/*
 * Shows the user's remaining subscription days and three renewal prices, and opens an external
 * purchase page when a price box is tapped. onCreate binds views through init, then fires two
 * independent POSTs to the server base from Config.GetURL: one for the prices, which fill the
 * three price labels, and one carrying the stored token, which fills the days label. Each box's
 * click handler requests the prices again and builds a purchase link from the fresh response, the
 * stored token and the box number 1, 2 or 3. Every request creates its own AsyncHttpClient, and
 * its handlers write straight into views held in fields.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Calender extends AppCompatActivity {
    /**
     * Default shared preferences, assigned in init; every token read in this class comes from the
     * "tokenMobile" key here.
     */
    SharedPreferences setting;
    Config config = new Config();

    TextView ShaID,SheID,Mobilee,Etebar;
    TextView m1Ads,m2Ads,m3Ads;

    LinearLayout Ads1Box,Ads2Box,Ads3Box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.etebar);
        // Must run after setContentView, because the findViewById calls need the inflated layout,
        // and before the reads below, because setting is null until init assigns it.
        init();

        // Falls back to an empty string when no token was ever stored, so CheckExpire then sends
        // an empty Token value.
        String token       = setting.getString("tokenMobile", "");
        String userMobile  = setting.getString("userMobile", "");
        String SaID        = setting.getString("SaID", "");

        Animation animation1 = AnimationUtils.loadAnimation(this,R.anim.sample_anim_detail);//build animation
        Animation animationRL = AnimationUtils.loadAnimation(this,R.anim.lefttoright);//build animation
        Animation anim_btn = AnimationUtils.loadAnimation(this,R.anim.sample_anim_detail);//build animation

        RequestParams params = new RequestParams();
        // The price request carries no parameters, so the returned prices do not depend on the
        // user.
        GetPrices(params);

        // Taps never read the price labels, because their text holds converted digits and the "
        // تومان" suffix; each tap fetches the prices again and uses the raw value.
        Ads1Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                doTamdid1(params);
            }
        });

        Ads2Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                doTamdid2(params);
            }
        });

        Ads3Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                doTamdid3(params);
            }
        });


        RequestParams check_params = new RequestParams();
        check_params.put("Token",token);
        // Runs alongside GetPrices with no ordering between them, so either label may be filled
        // first.
        CheckExpire(check_params);
    }




    /**
     * Fills m1Ads, m2Ads and m3Ads from the "mone", "mtwo" and "mthree" fields of the response.
     */
    private void GetPrices(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=GetPricesTamdid", params, new JsonHttpResponseHandler() {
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

                    // getString throws JSONException when a key is missing; the catch below then
                    // swallows it, and the labels set before the failing key keep their new text
                    // while the rest stay as the layout defined them.
                    String mone     = response.getString("mone");
                    String mtwo     = response.getString("mtwo");
                    String mthree   = response.getString("mthree");

                    m1Ads.setText(Config.EnToFa(mone)+" تومان");
                    m2Ads.setText(Config.EnToFa(mtwo)+" تومان");
                    m3Ads.setText(Config.EnToFa(mthree)+" تومان");

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                config.LogE("onFailure");
            }
        });
    }

    /**
     * Expects a response with "status" and "msg"; on network failure or a malformed body the days
     * label is never touched.
     */
    private void CheckExpire(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=GetExpireDays", params, new JsonHttpResponseHandler() {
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

                    // Only the exact string "1" counts as active, and msg is then shown as the day
                    // count, for example "12" gives the remaining-credit text with 12 after
                    // Config.EnToFa. Any other status, such as "0", shows the expired message.
                    if (status.equals("1")){
                        Etebar.setText("اعتبار باقی مانده: "+Config.EnToFa(msg)+" روز");
                    }else {
                        Etebar.setText("اعتبار شما تمام شده است");
                    }

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                config.LogE("onFailure");
            }
        });
    }


    /**
     * Same price request as GetPrices, but instead of updating labels it uses the "mone" price to
     * open the purchase page for option 1.
     */
    private void doTamdid1(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=GetPricesTamdid", params, new JsonHttpResponseHandler() {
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

                    // The token is read when the response arrives rather than when the box is
                    // tapped, so a token stored in between is the one sent.
                    String token       = setting.getString("tokenMobile", "");
                    config.LogE("onSuccess");

                    // Uri.encode keeps a token or price that contains characters such as "&" or
                    // spaces from breaking the query string; m=1 tells the page which of the three
                    // options was chosen.
                    Uri uri = Uri.parse("https://shop.example/app/requestTamdid.php?Token="+Uri.encode(token)+"&Price="+Uri.encode(response.getString("mone"))+"&m=1");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Hands the link to whatever app handles ACTION_VIEW for it; any exception,
                    // including a missing "mone" key, is swallowed and nothing opens.
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                config.LogE("onFailure");
            }
        });
    }

    /**
     * Mirrors doTamdid1 with the "mtwo" price and m=2.
     */
    private void doTamdid2(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=GetPricesTamdid", params, new JsonHttpResponseHandler() {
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

                    String token       = setting.getString("tokenMobile", "");
                    config.LogE("onSuccess");

                    Uri uri = Uri.parse("https://shop.example/app/requestTamdid.php?Token="+Uri.encode(token)+"&Price="+Uri.encode(response.getString("mtwo"))+"&m=2");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                config.LogE("onFailure");
            }
        });
    }

    /**
     * Mirrors doTamdid1 with the "mthree" price and m=3.
     */
    private void doTamdid3(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=GetPricesTamdid", params, new JsonHttpResponseHandler() {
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

                    String token       = setting.getString("tokenMobile", "");
                    config.LogE("onSuccess");

                    Uri uri = Uri.parse("https://shop.example/app/requestTamdid.php?Token="+Uri.encode(token)+"&Price="+Uri.encode(response.getString("mthree"))+"&m=3");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                config.LogE("onFailure");
            }
        });
    }


    /**
     * Assigns every field the rest of the class reads, so nothing else may touch views or setting
     * before it runs.
     */
    private void init() {
        setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ShaID = findViewById(R.id.SaID);
        SheID = findViewById(R.id.SeID);
        Mobilee = findViewById(R.id.Mobile);
        Etebar = findViewById(R.id.Etebar);

        m1Ads   = findViewById(R.id.m1Ads);
        m2Ads   = findViewById(R.id.m2Ads);
        m3Ads   = findViewById(R.id.m3Ads);

        Ads1Box = findViewById(R.id.Ads1Box);
        Ads2Box = findViewById(R.id.Ads2Box);
        Ads3Box = findViewById(R.id.Ads3Box);
    }

}
