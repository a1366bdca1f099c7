/*
 * Builds the main screen from a two-page tab pager and a bottom navigation bar, and on creation
 * sends three concurrent POST requests to Config's server URL, each carrying the stored mobile
 * number: an update check, an account-disabled check and a notification check. Each request uses
 * an AsyncHttpClient with a JsonHttpResponseHandler whose onSuccess reads string fields from the
 * JSON reply and, on a matching flag, shows a dialog, shows a toast or starts another activity.
 * Several handlers read the user's mobile number and token from the default SharedPreferences.
 * Some replies chain a second request: a notification flag triggers the fetch of the notification
 * content, and dialog buttons post acknowledgements before restarting or leaving the activity.
 */
package ir.torlavex.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
 /**
  * Created in onCreate before any request is built; its GetURL supplies the base address to which
  * each request's do= query is appended.
  */
 Config config = null;
    BottomNavigationView bottomNavigateMenu;
    /**
     * Default shared preferences, opened in onCreate; it supplies userMobile, tokenMobile and
     * Etebar, and the CheckShaerCreated reply writes SaID into it.
     */
    SharedPreferences setting;
    TabLayout tab_layouts;
    ViewPager viewPager;
    /**
     * Bound only when a CheckUpdate reply carries status "1" and the update dialog is shown, so
     * both stay null until then.
     */
    Button downloadBTN, agreeBTN ;

    /**
     * Views of the notification dialog, assigned in Get_Notification's success handler and rebound
     * each time that dialog is built.
     */
    TextView NotiTitr,NotiDesc,NotiDate ;
    Button NotiBTN ;
    ImageView imgNoti ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        config = new Config();
        setting = PreferenceManager.getDefaultSharedPreferences(this);

        // Missing keys read as empty strings, so on a first run the checks below post an empty
        // mobile value.
        String Mobile = setting.getString("userMobile","");
        String token = setting.getString("tokenMobile","");
        String is_notification = setting.getString("notification","") ;
        String Etebar = setting.getString("Etebar","") ;


        // The same params object, holding only the mobile number, goes to all three checks.
        // Replies arrive asynchronously and in no fixed order, so the update, disable and
        // notification dialogs can stack in any order.
        RequestParams paramsCheckUP = new RequestParams();
        paramsCheckUP.put("mobile", Mobile);
        Check_update(paramsCheckUP) ;
        CheckUserDisable(paramsCheckUP) ;
        CheckNotifation(paramsCheckUP);

        tab_layouts = findViewById(R.id.tab_layout_parcheh);
        viewPager = findViewById(R.id.viewContent);
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        // The adapter is set before setupWithViewPager so the tabs are created at once from
        // PageAdapter's page count and titles.
        viewPager.setAdapter(pageAdapter);
        tab_layouts.setupWithViewPager(viewPager);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);
        bottomNavigateMenu = findViewById(R.id.bottomNavigateMenuShop);
        bottomNavigateMenu.setAnimation(animation);
        // The menu item at index 2 is visible only when the stored Etebar value is exactly "1"; a
        // missing key yields "" and hides it.
        if (Etebar.equals("1") ){
            bottomNavigateMenu.getMenu().getItem(2).setVisible(true);
        }else {
            bottomNavigateMenu.getMenu().getItem(2).setVisible(false);
        }

        // PersonalInfo and MySher first make a server round trip, and navigation then happens in
        // the reply handler. The other items start their activity directly. Returning true for any
        // item marks it as selected.
        bottomNavigateMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.PersonalInfo){

                    // The token is read when the item is clicked rather than in onCreate, so a
                    // token saved after this activity started is still sent.
                    String tk = setting.getString("tokenMobile","");
                    RequestParams paramsCheckShaerCreated = new RequestParams();
                    paramsCheckShaerCreated.put("Token", tk);
                    CheckShaerCreated(paramsCheckShaerCreated) ;
                }
                if (item.getItemId() == R.id.MySher){
                    String tks = setting.getString("tokenMobile","");
                    RequestParams paramsCheckSherCreated = new RequestParams();
                    paramsCheckSherCreated.put("Token", tks);
                    CheckSherCreated(paramsCheckSherCreated) ;
                }
                if (item.getItemId() == R.id.Etebar){
                    // Hides the clicked item before opening Calender. It stays hidden until
                    // onCreate runs again and reapplies the Etebar check.
                    item.setVisible(false);

                    Intent intent = new Intent(getApplicationContext(), Calender.class);
                    startActivity(intent);
                }
                if (item.getItemId() == R.id.jashn){

                    Intent intent = new Intent(getApplicationContext(), Jashn.class);
                    startActivity(intent);
                }
                if (item.getItemId() == R.id.Support){
                    Intent intent = new Intent(getApplicationContext(), SupportMain.class);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Posts the mobile number to CheckNotifation. Only when the reply's Notification field is
     * exactly "1" does it call Get_Notification, with empty params. A reply without that field
     * throws into the empty catch, and no dialog appears.
     */
    private void CheckNotifation(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=CheckNotifation", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                // The library calls onFinish after either onSuccess or onFailure; here it only
                // logs.
                Config.LogE("onFinish");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");
                    String is_Noifation = response.getString("Notification");

                    if (is_Noifation.equals("1")){
                        RequestParams params = new RequestParams();
                        Get_Notification(params);
                    }

                } catch (Exception e) {

                }
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });
    }

    /**
     * Posts the mobile number to CheckUpdate. A status of "1" opens the is_update dialog with a
     * download button and an acknowledge button.
     */
    private void Check_update(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=CheckUpdate", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                Config.LogE("onFinish");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");
                    String status = response.getString("status");
                    // msg is read before the status test, so a reply missing msg throws and no
                    // dialog appears even when status is "1".
                    String msg = response.getString("msg");

                    if (status.equals("1")){
                        //****************************************** Dialog Start *****************************************************************************************
                        AlertDialog.Builder dialogUpdate = new AlertDialog.Builder(MainActivity.this);
                        // Inflated with a null parent because the dialog itself hosts the view
                        // through setView.
                        View viewUpdate = getLayoutInflater().inflate(R.layout.is_update, null);
                        dialogUpdate.setView(viewUpdate);
                        AlertDialog alertDialogUpdate;
                        alertDialogUpdate = dialogUpdate.create();
                        // The dialog keeps the default cancelable setting, unlike the disable
                        // dialog, so back or an outside touch dismisses it without either button
                        // being pressed.
                        alertDialogUpdate.show();

                        downloadBTN = viewUpdate.findViewById(R.id.downloadBTN) ;
                        agreeBTN = viewUpdate.findViewById(R.id.agreeBTN) ;



                        downloadBTN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens DownloadUpdate without finishing, so this activity and its
                                // dialog remain beneath it.
                                Intent intent = new Intent(getApplicationContext(),DownloadUpdate.class);
                                startActivity(intent);
                            }
                        });

                        agreeBTN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rereads the mobile number, posts the UpdateOK acknowledgement,
                                // then starts a fresh MainActivity and finishes this one. The new
                                // instance repeats all three startup checks. Update's toast uses
                                // the application context, so it can still appear after this
                                // instance has finished.
                                String Mobile = setting.getString("userMobile","");
                                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                RequestParams params = new RequestParams();

                                params.put("mobile", Mobile);
                                Update(params) ;
                                startActivity(intent);
                                finish();
                            }
                        });
                        //****************************************** Dialog End *****************************************************************************************
                    }

                } catch (Exception e) {

                }
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });

    }

    /**
     * Posts the UpdateOK acknowledgement and shows the server's msg as a long toast only when
     * status is "1". Any other status shows nothing.
     */
    private void Update(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=UpdateOK", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                Config.LogE("onFinish");
            }
            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");
                    String status = response.getString("status");
                    String msg = response.getString("msg");

                    if (status.equals("1")){

                        //****************************************** Toast Start *****************************************************************************************
                        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
                        toast.show();
                        //****************************************** Toast End *****************************************************************************************
                    }

                } catch (Exception e) {

                }
            }
            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });
    }

    /**
     * Posts the mobile number. An is_active value of exactly "0" shows the is_disable dialog; any
     * other value, or a missing field, leaves the screen usable.
     */
    private void CheckUserDisable(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=CheckUserDisable", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                Config.LogE("onFinish");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");
                    String is_active = response.getString("is_active");
                    if (is_active.equals("0")){

                        //****************************************** Dialog Start *****************************************************************************************
                        AlertDialog.Builder dialogDisable = new AlertDialog.Builder(MainActivity.this);
                        View viewDisable = getLayoutInflater().inflate(R.layout.is_disable, null);
                        dialogDisable.setView(viewDisable);
                        AlertDialog alertDialogDisable;
                        alertDialogDisable = dialogDisable.create();

                        // With cancelable false, neither back nor an outside touch dismisses the
                        // dialog, and no button is wired here, so it covers the screen for as long
                        // as the activity shows it.
                        alertDialogDisable.setCancelable(false);
                        alertDialogDisable.show();

                        //****************************************** Dialog End *****************************************************************************************
                    }

                } catch (Exception e) {

                }
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });

    }

    /**
     * Posts the token. Status "1" stores msg under SaID in preferences and opens Shaer_Panel; any
     * other status opens Personal_Info. Both status and msg must be present, otherwise the catch
     * swallows the error and neither activity starts.
     */
    private void CheckShaerCreated(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=CheckShaerCreated", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                Config.LogE("onFinish");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");

                    String status = response.getString("status");
                    String msg = response.getString("msg");
                    String  Mobile = setting.getString("userMobile","");

                    if (status.equals("1")){
                        Intent intent = new Intent(getApplicationContext(), Shaer_Panel.class);
                        SharedPreferences.Editor shared_setting_edit = setting.edit();
                        shared_setting_edit.putString("SaID",msg);
                        // apply writes to disk asynchronously but updates the in-memory
                        // preferences at once, so a later read of SaID in this process sees the
                        // new value before Shaer_Panel starts.
                        shared_setting_edit.apply();
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getApplicationContext(), Personal_Info.class);
                        startActivity(intent);
                    }


                } catch (Exception e) {

                }
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });

    }
    /**
     * Works like CheckShaerCreated, but on status "1" it passes msg to Sher_Panel as an intent
     * extra named SaID instead of storing it. On any other status the server's msg is shown in a
     * custom toast.
     */
    private void CheckSherCreated(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=CheckSherCreated", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                Config.LogE("onFinish");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");

                    String status = response.getString("status");
                    String msg = response.getString("msg");
                    String  Mobile = setting.getString("userMobile","");

                    if (status.equals("1")){
                        Intent intent = new Intent(getApplicationContext(), Sher_Panel.class);
                        intent.putExtra("SaID",msg) ;
                        startActivity(intent);
                    }else {
                        //****************************************** Toast Start *****************************************************************************************
                        LayoutInflater inflater = getLayoutInflater();
                        // The parent is looked up in this activity's view hierarchy. When the id
                        // is not found, the parent is null and danger_toast is inflated
                        // standalone.
                        View layout = inflater.inflate(R.layout.danger_toast,
                                findViewById(R.id.custom_toast_layout_id));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        // Centres the toast vertically with zero offsets, replacing the default
                        // bottom position.
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        //****************************************** Toast End *****************************************************************************************
                    }


                } catch (Exception e) {

                }
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });

    }

    /**
     * Called from CheckNotifation with empty params. The reply must contain Titr, Desc, Date and
     * photo; if any is missing, the catch is reached before the dialog is built.
     */
    private void Get_Notification(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=GetNotification", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                Config.LogE("onFinish");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");
                    String Titr = response.getString("Titr");
                    String Desc = response.getString("Desc");
                    String Date = response.getString("Date");
                    String photo = response.getString("photo");

                    //****************************************** Dialog Start *****************************************************************************************
                    AlertDialog.Builder dialogNotifation = new AlertDialog.Builder(MainActivity.this);
                    View viewNotify = getLayoutInflater().inflate(R.layout.notification_dialog, null);
                    dialogNotifation.setView(viewNotify);
                    AlertDialog alertDialogNotify;
                    alertDialogNotify = dialogNotifation.create();

                    // show() comes before the view lookups. The views belong to viewNotify, which
                    // was already inflated, so they can be filled after the dialog appears.
                    alertDialogNotify.show();

                    imgNoti = viewNotify.findViewById(R.id.imgNoti) ;
                    NotiTitr = viewNotify.findViewById(R.id.NotiTitr) ;
                    NotiDesc = viewNotify.findViewById(R.id.NotiDesc) ;
                    NotiDate = viewNotify.findViewById(R.id.NotiDate) ;
                    NotiBTN = viewNotify.findViewById(R.id.NotiBTN) ;


                    NotiTitr.setText(Titr);
                    NotiDesc.setText(Desc);
                    // The date string is passed through Config.EnToFa before display, while title
                    // and description are shown as received.
                    NotiDate.setText(Config.EnToFa(Date));
                    // An empty photo hides the image; INVISIBLE keeps its space in the layout.
                    // Otherwise Picasso loads the image asynchronously: for example, photo "a.jpg"
                    // becomes GetURL() + "/panel/images/notification/a.jpg".
                    if (!photo.equals("") && !photo.isEmpty()){
                        String urlImgNoti =  Config.GetURL() + "/panel/images/notification/";
                        Picasso.get().load(urlImgNoti + photo).into(imgNoti);
                    }else {
                        imgNoti.setVisibility(View.INVISIBLE);
                    }
                    // The button posts the token, opens WelcomePage and finishes this activity.
                    // The dialog is not dismissed separately.
                    NotiBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String token = setting.getString("tokenMobile","");
                            RequestParams params = new RequestParams();
                            // This request uses the lowercase key token, while the two panel
                            // checks send Token.
                            params.put("token", token);
                            Update_Notification(params) ;

                            Intent intent = new Intent(getApplicationContext(),WelcomePage.class);
                            startActivity(intent);
                            finish();

                        }
                    });
                    //****************************************** Dialog End *****************************************************************************************

                } catch (Exception e) {

                }
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });

    }

    /**
     * Only logs in its success handler, so the reply content is ignored. The caller starts
     * WelcomePage without waiting for this request.
     */
    private void Update_Notification(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(config.GetURL() + "?do=UpdateNotificationSetting", requestParams, new JsonHttpResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFinish() {
                Config.LogE("onFinish");
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");

                } catch (Exception e) {

                }
            }

            @SuppressLint("LongLogTag")
            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Config.LogE("onFailure");
            }
        });

    }


}
