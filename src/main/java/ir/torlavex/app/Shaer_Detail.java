/*
 * Shows one poet's profile from a Shaer_ObjItem carried in the launching intent: it fills the text
 * views, loads the photo and QR image with Picasso, and animates the header and detail blocks.
 * onCreate binds the views through init, which also loads the default shared preferences. It then
 * fires two asynchronous posts: one to the GetSettingValue action, and one that sends the poet ID
 * to ChangeViewCount, whose reply may overwrite the count label. Buttons open the poem list and
 * the report page with the poet ID, and tapping the QR image opens a dialog with the QR and photo.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class Shaer_Detail extends AppCompatActivity {
    /**
     * These views are bound in init; the field SaID is a TextView, while onCreate declares a local
     * String SaID that shadows it for the listeners.
     */
    TextView CountView, SaID, SaBio, SaName, ShDate, Zanginame, BriDate, Sabegheh, City, AvaSath, Takhalos, SaEmtiaz, Mobilee;
    LinearLayout titleInfo, DetailInfo;
    CircleImageView ProfilePic, ProfilePicAdpater;
    /**
     * qr, qrName and ProfilePicAdpater are reassigned on every QR tap to the views of a newly
     * inflated dialog layout, so they refer only to the most recent dialog.
     */
    ImageView qrimage, qr;
    TextView qrName;
    /**
     * Poet record read from the intent extra in onCreate; every display step and listener reads
     * from it.
     */
    Shaer_ObjItem data;
    SharedPreferences setting;
    Button SherList,ReportBTN;
    /**
     * Shared instance that supplies the base URL and logging to both requests and every image URL.
     */
    Config config = new Config();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaer_details);
        // onCreate expects the FieldsItemDetails extra to carry a Shaer_ObjItem, since its fields
        // are read directly below.
        data = (Shaer_ObjItem) getIntent().getSerializableExtra("FieldsItemDetails");
        // init must come before the preference reads and animations, because it assigns setting
        // and every view they use.
        init();

        // An empty parameter set is posted, and the reply is handled asynchronously inside
        // GetSettingValue.
        RequestParams params = new RequestParams();
        GetSettingValue(params);
        String token = setting.getString("tokenMobile", "");
        String UserMobile = setting.getString("userMobile", "");

        // The photo and the detail block use the same animation resource, loaded as separate
        // instances, while the title block uses lefttoright.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);
        Animation titleInfoAnim = AnimationUtils.loadAnimation(this, R.anim.lefttoright);
        Animation DetailInfoAnim = AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);
        ProfilePic.setAnimation(anim);
        titleInfo.setAnimation(titleInfoAnim);
        DetailInfo.setAnimation(DetailInfoAnim);

        // Year, month and day are joined with slashes, each part converted on its own; for example
        // 1370, 5 and 12 give 1370/5/12.
        String EnBirthDate = Config.EnToFa(data.BirthYear) + "/" + Config.EnToFa(data.BirthMounth) + "/" + Config.EnToFa(data.BirthDay);

        // Initial count comes from the record; ChangeViewCount may replace this label once the
        // server replies.
        CountView.setText("بازدید: " + Config.EnToFa(data.SaCountView));
        SaID.setText("شناسه شاعر: " + Config.EnToFa(data.SaID));
        SaBio.setText(data.SaBio);
        SaName.setText(data.SaName);
        ShDate.setText(data.RegisterShamsi);
        BriDate.setText(EnBirthDate);
        Sabegheh.setText(Config.EnToFa(data.SaSabegheh) + " سال");
        City.setText(data.SaCity);
        Zanginame.setText(data.SaZendegi);
        AvaSath.setText(data.SaSath);
        // The number is shown only when ShowMobile is exactly the string "1"; any other value
        // shows a fixed asterisk mask.
        if (data.ShowMobile.equals("1")) {
            Mobilee.setText(Config.EnToFa(data.SaMobile));
        } else {
            Mobilee.setText("***********");
        }

        Takhalos.setText("تخلص: " + data.SaTakhalos);
        SaEmtiaz.setText("امتیاز شاعر: " + Config.EnToFa(data.SaEmtiaz));

        // Photo and QR filenames from the record are joined onto the server base URL, and Picasso
        // fetches them asynchronously into the views.
        String ProfileImageUrl = config.GetURL() + "/panel/images/Shaer/" + data.SaPhoto;
        Picasso.get().load(ProfileImageUrl).into(ProfilePic);

        String ProfileImageUrl_QR = config.GetURL() + "/panel/qr/sa/"+data.SaQR;
        Picasso.get().load(ProfileImageUrl_QR).into(qrimage);

        // This local string shadows the SaID TextView field; the listeners below capture it, so it
        // must stay effectively final.
        String SaID = data.SaID;
        RequestParams ChangeViewCountParams = new RequestParams();
        ChangeViewCountParams.put("SaID", SaID);
        // Fire-and-forget post; only its success reply touches the UI.
        ChangeViewCount(ChangeViewCountParams);

        SherList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poem list receives only the poet ID, under the SaID key.
                Intent ss = new Intent(getApplicationContext(), Sher_Shaer_List.class);
                ss.putExtra("SaID", SaID);
                startActivity(ss);
            }
        });

        qrimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Shaer_Detail.this);
                // A fresh layout is inflated on each tap, so each dialog gets its own views.
                View item_actionsheet = getLayoutInflater().inflate(R.layout.item_qr_code, null);

                qr = item_actionsheet.findViewById(R.id.qr);
                qrName = item_actionsheet.findViewById(R.id.qrName);
                ProfilePicAdpater = item_actionsheet.findViewById(R.id.ProfilePicAdpater);

                String FullName = data.SaName;

                String ProfileImageUrl = config.GetURL() + "panel/qr/sa/"+data.SaQR;
                Picasso.get().load(ProfileImageUrl).into(qr);

                String ProfileImageUrl1 = config.GetURL() + "panel/images/Shaer/"+data.SaPhoto;
                Picasso.get().load(ProfileImageUrl1).into(ProfilePicAdpater);


                qrName.setText(FullName);

                builder.setView(item_actionsheet);
                builder.create();
                builder.show();
            }
        });

        ReportBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String FullName = data.SaName;
                // The report page receives the poet ID and the poet's name from the record.
                Intent report_activity = new Intent(getApplicationContext(), Report_Page.class);
                report_activity.putExtra("SaID", SaID);
                report_activity.putExtra("Name", FullName);
                startActivity(report_activity);
            }
        });

    }



    private void init() {
        // Preferences are loaded here, so onCreate can read the stored token and mobile right
        // after init returns.
        setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        CountView = findViewById(R.id.CountView);
        SaID = findViewById(R.id.SaID);
        SaEmtiaz = findViewById(R.id.SaEmtiaz);
        SaName = findViewById(R.id.SaName);
        SaBio = findViewById(R.id.SaBio);
        Zanginame = findViewById(R.id.Zanginame);
        ShDate = findViewById(R.id.ShDate);
        BriDate = findViewById(R.id.BriDate);
        Sabegheh = findViewById(R.id.Sabegheh);
        City = findViewById(R.id.City);
        AvaSath = findViewById(R.id.AvaSath);
        Takhalos = findViewById(R.id.Takhalos);
        // The field Mobilee binds to the view id Mobile.
        Mobilee = findViewById(R.id.Mobile);
        ProfilePic = findViewById(R.id.ProfilePic);
        titleInfo = findViewById(R.id.titleInfo);
        DetailInfo = findViewById(R.id.DetailInfo);
        qrimage = findViewById(R.id.qrimage);
        SherList = findViewById(R.id.SherList);
        ReportBTN=findViewById(R.id.ReportBTN);
    }

    /**
     * Posts the poet ID to the ChangeViewCount action; when status is "1", the msg string becomes
     * the new count text, with a different prefix than the one set in onCreate.
     */
    private void ChangeViewCount(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=ChangeViewCount", params, new JsonHttpResponseHandler() {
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
                // A missing key throws a JSONException inside the try, which is caught silently
                // and leaves the view unchanged.
                try {
                    config.LogE("onSuccess");
                    String status = response.getString("status");
                    // This local CountView string shadows the field, hence the qualified
                    // Shaer_Detail.this.CountView below.
                    String CountView = response.getString("msg");
                    // Any status other than "1" leaves the label as set in onCreate.
                    if (status.equals("1")) {
                        Shaer_Detail.this.CountView.setText("تعداد بازدید: " + Config.EnToFa(CountView));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String err, Throwable t) {
                config.LogE("onFailure");
            }

        });
    }

    /**
     * Posts params to the GetSettingValue action; on success it reads the TopSentense key, and a
     * missing key is caught without effect.
     */
    private void GetSettingValue(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=GetSettingValue", params, new JsonHttpResponseHandler() {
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
                    String TopSentense = response.getString("TopSentense");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String err, Throwable t) {
                config.LogE("onFailure");
            }

        });
    }

}
