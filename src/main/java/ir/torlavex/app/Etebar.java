/*
 * Credit screen: shows the remaining credit in days and three renewal options with their prices.
 * onCreate reads tokenMobile from default preferences, posts an empty request to GetPricesTamdid
 * to fill the three price labels in Persian digits with a toman suffix, and posts the token to
 * GetExpireDays to show the days left or an expired message. Tapping any of the three option boxes
 * fetches the prices again and opens requestTamdid.php in a browser with the token, that option's
 * price and its number from 1 to 3.
 */
package ir.torlavex.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Etebar extends AppCompatActivity{
    TextView Etebar_2;

    LinearLayout Ads1Box;
    LinearLayout Ads2Box;
    LinearLayout Ads3Box;

    TextView ShaID;
    TextView SheID;
    TextView Mobilee;
    TextView m1Ads;
    TextView m2Ads;
    TextView m3Ads;

    /**
     * Default preferences, holding the token that the confirmation screen saved.
     */
    SharedPreferences setting;

    Config config = new Config();



    @SuppressLint("SetTextI18n")
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etebar);
        init();



        // Empty when no token is saved; the expiry request still goes out with it.
        String Token= setting.getString("tokenMobile","");
        setting.getString("userMobile","");
        setting.getString("SaID","");

        AnimationUtils.loadAnimation(Etebar.this, R.anim.sample_anim_detail);
        AnimationUtils.loadAnimation(Etebar.this, R.anim.lefttoright);
        AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);



            RequestParams Params = new RequestParams();

            // The price and expiry requests run concurrently, and each reply fills only its own
            // views, so their order does not matter.
            GetPrices(Params);

        RequestParams ParamsV = new RequestParams();

        ParamsV.put("Token", Token);
            CheckExpire(ParamsV);

        Ads1Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams Params = new RequestParams();
                // Prices are fetched again on each tap rather than read from the labels, so the
                // link carries the server's value in Western digits.
                doTamdid1(Params);

            }
        });
        Ads2Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams Params = new RequestParams();
                doTamdid2(Params);

            }
        });
        Ads3Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams Params = new RequestParams();
                doTamdid3(Params);

            }
        });


    }

    /**
     * All three prices are read before any label is set, so a reply missing any key leaves all
     * three labels unchanged.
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

                    String mone = response.getString("mone");
                    String mtwo = response.getString("mtwo");
                    String mthree = response.getString("mthree");
                    // EnToFa turns, for example, "50000" into "۵۰۰۰۰" before the currency word is
                    // appended.
                    m1Ads.setText(Config.EnToFa(mone)+" تومان");
                    m2Ads.setText(Config.EnToFa(mtwo)+" تومان");
                    m3Ads.setText(Config.EnToFa(mthree)+" تومان");
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged, leaving the price labels as laid out.
                config.LogE("onFailure");
            }
        });

    }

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

                    // Status "1" means msg holds the remaining days, shown in Persian digits; any
                    // other status shows the expired message.
                    if (status.equals("1")) {
                        Etebar_2.setText("اعتبار باقی مانده: "+Config.EnToFa(msg)+" روز");
                    }
                    else {
                        Etebar_2.setText("اعتبار شما تمام شده است");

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
     * Same request as GetPrices, but only mone is used, to build the payment link for option 1.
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

                    // Read at reply time, so a token saved after this screen opened is the one
                    // sent.
                    String Token= setting.getString("tokenMobile","");

                    config.LogE("onSuccess");

                    String mone = response.getString("mone");
                    // Built on a fixed host, independent of Config.GetURL(), so changing the base
                    // URL property does not move this link.
                    Uri info = Uri.parse("https://poetry-app.example/app/requestTamdid.php?Token="+Token+"&Price="+mone+"&m=1");
                    Intent intent = new Intent(Intent.ACTION_VIEW, info);
                    // ACTION_VIEW opens the link in whichever app handles web links, leaving this
                    // screen on the back stack.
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
     * Same as doTamdid1, but with mtwo and option number 2.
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

                    String Token= setting.getString("tokenMobile","");

                    config.LogE("onSuccess");

                    String mtwo = response.getString("mtwo");
                    Uri info = Uri.parse("https://poetry-app.example/app/requestTamdid.php?Token="+Token+"&Price="+mtwo+"&m=2");
                    Intent intent = new Intent(Intent.ACTION_VIEW, info);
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
     * Same as doTamdid1, but with mthree and option number 3.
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

                    String Token= setting.getString("tokenMobile","");

                    config.LogE("onSuccess");

                    String mthree = response.getString("mthree");
                    Uri info = Uri.parse("https://poetry-app.example/app/requestTamdid.php?Token="+Token+"&Price="+mthree+"&m=3");
                    Intent intent = new Intent(Intent.ACTION_VIEW, info);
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
     * Runs first in onCreate, since onCreate reads setting right afterwards and registers
     * listeners on the three boxes; the reply handlers write to the labels found here.
     */
    private void init() {
        setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ShaID = findViewById(R.id.SaID);
        SheID = findViewById(R.id.SeID);
        Mobilee = findViewById(R.id.Mobile);
        Etebar_2 = findViewById(R.id.Etebar);

        m1Ads = findViewById(R.id.m1Ads);
        m2Ads = findViewById(R.id.m2Ads);
        m3Ads = findViewById(R.id.m3Ads);

        Ads1Box = findViewById(R.id.Ads1Box);
        Ads2Box = findViewById(R.id.Ads2Box);
        Ads3Box = findViewById(R.id.Ads3Box);

    }
}
