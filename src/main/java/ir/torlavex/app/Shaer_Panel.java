/*
 * Shows and edits one profile record, keyed by the SaID held in default shared preferences.
 * onCreate requests storage and camera permissions, binds the views in init, then posts the id to
 * getsaInfo. getsaInfo fills the form and caches the name, QR code and photo file name back into
 * preferences; the QR dialog later reads only that cache. The register button collects the trimmed
 * form values, plus the cropped image that SelectIMG and onActivityResult leave in ImgUri, and
 * hands them to doUpdate. doUpdate disables the button until the server replies.
 */
package ir.torlavex.app;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shaer_Panel extends AppCompatActivity {
    /**
     * Form fields are bound in init, filled from the server reply in getsaInfo, and read again
     * when the register button is tapped.
     */
    EditText Tel, SName, Takhalos, sabegheh, BirthDay, BirthMounth, BirthYear, Description, City, Bio;
    Switch ShowMobile;
    /**
     * ProfilePicAdpater belongs to the QR dialog, not the activity layout, and is rebound to a new
     * view each time that dialog is opened.
     */
    CircleImageView ProfilePic, ProfilePicAdpater, StatusIcon;
    SharedPreferences setting;
    Config config;
    ImageView qrimage, qr;
    TextView ConfirmTXT, SathEmtiaz, ShaID, qrName, Share;
    Button RegisterBTN;
    /**
     * Holds the last value computed by getShowMobile, "1" or "0"; it stays null until the first
     * submission.
     */
    String showMob = null;
    /**
     * Stays null until a crop succeeds; once set, every later submission attaches that same image
     * until another crop replaces it.
     */
    Uri ImgUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaer_panel);
        // requestPermissions is asynchronous, so setup continues at once without waiting for the
        // user's answer.
        IsPermissionGrant();
        // Must run before the next line, because setting is first assigned inside init.
        init();

        // Tok and SaID are read once here and captured by the click listener below, so each
        // submission sends these values, not any newer ones written later.
        String Tok = setting.getString("tokenMobile", "");
        String userMobile = setting.getString("userMobile", "");
        String SaID = setting.getString("SaID", "");

        // The fetch is asynchronous; the form is filled only when the reply arrives, so anything
        // typed before then can be overwritten.
        RequestParams params = new RequestParams();
        params.put("saID", SaID);
        getsaInfo(params);

        // The phone number comes from preferences rather than the server reply, and it is not
        // included in the update request.
        Tel.setText(userMobile);

        ShaID.setText("شناسه: "+Config.EnToFa(SaID));


        // Moves focus to the month field when an edit begins at index 1, i.e. while the second day
        // character is typed. A whole-text setText from getsaInfo starts at index 0, so filling
        // the form does not jump focus.
        BirthDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (start == 1) {
                    BirthMounth.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Example: typing "0" then "5" makes the second change start at index 1, which sends focus
        // to the year field.
        BirthMounth.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start == 1) {
                    BirthYear.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // Focus advances once a change starts at index 3, that is when the fourth year character
        // is typed.
        BirthYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start == 3) {
                    Takhalos.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        RegisterBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are trimmed but not checked; empty fields are sent as empty strings.
                String Sha_Name = SName.getText().toString().trim();
                String Sha_Takhalos = Takhalos.getText().toString().trim();
                String Sha_Sabe = sabegheh.getText().toString().trim();
                String Birth_Day = BirthDay.getText().toString().trim();
                String Birth_Mounth = BirthMounth.getText().toString().trim();
                String Birth_Year = BirthYear.getText().toString().trim();
                String Sha_Desc = Description.getText().toString().trim();
                String Sha_City = City.getText().toString().trim();
                String Sha_Bio = Bio.getText().toString().trim();
                String Sha_Mob = getShowMobile();


                    RequestParams params = new RequestParams();
                    // The user_id parameter carries the stored tokenMobile value.
                    params.put("user_id", Tok);
                    params.put("SaID", SaID);
                    params.put("SName", Sha_Name);
                    params.put("Takhalo", Sha_Takhalos);
                    params.put("sabeghe", Sha_Sabe);
                    params.put("Year", Birth_Year);
                    params.put("Mounth", Birth_Mounth);
                    params.put("Day", Birth_Day);
                    params.put("Desc", Sha_Desc);
                    params.put("City", Sha_City);
                    params.put("Bio", Sha_Bio);
                    params.put("showMobile", Sha_Mob);
                    // A photo is attached only after a successful crop; otherwise the request goes
                    // out without one.
                    if (!(ImgUri == null)) {
                        // The crop result's URI path is used directly as a file path.
                        File file = new File(ImgUri.getPath());
                        try {
                            // RequestParams.put with a File declares FileNotFoundException; when
                            // it is thrown the photo is dropped and the update is still sent.
                            params.put("photo", file);
                        } catch (Exception e) {
                            //if file not found
                        }
                    }
                    // doUpdate disables the button, so a second tap cannot start another request
                    // while one is pending.
                    doUpdate(params);


            }
        });
        ProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cropped result comes back through onActivityResult with request code 2.
                SelectIMG();
            }
        });
        qrimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog and new views are built on every tap, and the qr, qrName,
                // ProfilePicAdpater and Share fields are reassigned to them.
                AlertDialog.Builder builder = new AlertDialog.Builder(Shaer_Panel.this);
                View mView = getLayoutInflater().inflate(R.layout.item_qr_code, null);
                qr = mView.findViewById(R.id.qr);
                qrName = mView.findViewById(R.id.qrName);
                ProfilePicAdpater = mView.findViewById(R.id.ProfilePicAdpater);
                Share = mView.findViewById(R.id.Share);
                Share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View content = getWindow().getDecorView().findViewById(android.R.id.content);
                    }
                });
                // These keys are written by getsaInfo; before a successful fetch they are empty,
                // so both image URLs end with the bare path prefix.
                String SaName = setting.getString("SaName","");
                String SaQR = setting.getString("SaQR","");
                String ProfilePic = setting.getString("ProfilePic","");
                // Uses the same URL pattern that getsaInfo uses for qrimage, so the dialog shows
                // the same QR image.
                String qrURL = Config.GetURL()+"panel/qr/sa/"+SaQR;
                Picasso.get().load(qrURL).into(qr);
                String ProfilePicURL = Config.GetURL()+"panel/images/Shaer/"+ProfilePic;
                Picasso.get().load(ProfilePicURL).into(ProfilePicAdpater);

                qrName.setText(SaName);
                Share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                builder.setView(mView);
                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Posts the id and walks the "data" array. Each entry is applied to the form and the cache, so
     * with several entries the last one wins. Every key is read with getString before anything is
     * applied, so an entry missing a key throws a JSONException, which is caught silently. That
     * leaves the form showing whatever earlier entries set.
     */
    private void getsaInfo(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL()+"?do=getsaInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Config.LogE("onStart");
            }
            @Override
            public void onFinish() {
                Config.LogE("onFinish");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Config.LogE("onSuccess");
                    JSONArray obj = response.getJSONArray("data");
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject post = obj.getJSONObject(i);

                        String SaName = post.getString("SaName");
                        String BriYear = post.getString("BriYear");
                        String BiMount = post.getString("BiMount");
                        String BiDay = post.getString("BiDay");
                        String SaTakhalos = post.getString("SaTakhalos");
                        String SaSabegheh = post.getString("SaSabegheh");
                        String SaZendegi = post.getString("SaZendegi");
                        String SaCity = post.getString("SaCity");
                        String ShaQR = post.getString("SaQR");
                        String SamsgConf = post.getString("SamsgConf");
                        String SaStatus = post.getString("SaStatus");
                        String SaPhoto = post.getString("SaPhoto");
                        String SaBio = post.getString("SaBio");
                        String SaSath = post.getString("SaSath");
                        String SaEmtiaz = post.getString("SaEmtiaz");
                        String showMobile = post.getString("showMobile");

                        // Caches the values the QR dialog reads later; apply writes them to disk
                        // asynchronously.
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putString("SaQR", ShaQR);
                        editor.putString("SaName", SaName);
                        editor.putString("ProfilePic", SaPhoto);
                        editor.apply();

                        SName.setText(SaName);
                        Description.setText(SaZendegi);
                        Takhalos.setText(SaTakhalos);
                        sabegheh.setText(SaSabegheh);
                        BirthDay.setText(BiDay);
                        BirthMounth.setText(BiMount);
                        BirthYear.setText(BriYear);
                        City.setText(SaCity);
                        Bio.setText(SaBio);
                        // Only the exact string "1" turns the switch on; any other value turns it
                        // off.
                        if (showMobile.equals("1")) {
                            ShowMobile.setChecked(true);
                        } else {
                            ShowMobile.setChecked(false);
                        }
                        // The score text is passed through Config.EnToFa before the level string
                        // is appended.
                        SathEmtiaz.setText(Config.EnToFa(SaEmtiaz)+" امتیاز - "+SaSath);
                        String Pro = Config.GetURL()+"panel/images/Shaer/" + SaPhoto;
                        Picasso.get().load(Pro).into(ProfilePic);
                        String qr = Config.GetURL()+"panel/qr/sa/" + ShaQR;
                        Picasso.get().load(qr).into(qrimage);

                        // Status "1" gets the success icon and colour; "0" and any other value get
                        // the reject styling. All three branches show the server's message.
                        if (SaStatus.equals("0")) {
                            StatusIcon.setImageResource(R.drawable.rejectphoto);
                            ConfirmTXT.setText(SamsgConf);
                            ConfirmTXT.setTextColor(Color.parseColor("#B71C1C"));
                        }else if(SaStatus.equals("1")){
                            StatusIcon.setImageResource(R.drawable.successicon);
                            ConfirmTXT.setText(SamsgConf);
                            ConfirmTXT.setTextColor(Color.parseColor("#00574B"));
                        }else{
                            StatusIcon.setImageResource(R.drawable.rejectphoto);
                            ConfirmTXT.setText(SamsgConf);
                            ConfirmTXT.setTextColor(Color.parseColor("#B71C1C"));
                        }



                    }
                } catch (Exception e) {
                }

            }

            // A failed fetch is only logged; the form stays empty and no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Config.LogE("onFailure");
            }


        });
    }

    /**
     * Sends the update and reports the result with a toast. The button is disabled and relabelled
     * before posting, and each reply path restores its original label.
     */
    private void doUpdate(RequestParams params) {
        RegisterBTN.setText("لطفا صبر کنید...");
        RegisterBTN.setEnabled(false);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL()+"?do=UpdateShaer", params, new JsonReplyHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Every outcome restores the button: both statuses here, and a reply without status
                // or msg through onFailure.
                try {
                    String status = response.getString("status");
                    String msg = response.getString("msg");

                    // Only status "1" uses the success toast layout; any other status uses the
                    // danger layout with the server's message.
                    if (status.equals("1")) {
                        RegisterBTN.setText("ویرایش اطلاعات");
                        RegisterBTN.setEnabled(true);
                        LayoutInflater layoutInflater = getLayoutInflater();
                        View customToastroot = layoutInflater.inflate(R.layout.success_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = customToastroot.findViewById(R.id.text);
                        text.setText(msg);
                        Toast customtoast = new Toast(getApplicationContext());
                        customtoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        customtoast.setDuration(Toast.LENGTH_LONG);
                        customtoast.setView(customToastroot);//setting the view of custom toast layout
                        customtoast.show();

                    } else {
                        RegisterBTN.setText("ویرایش اطلاعات");
                        RegisterBTN.setEnabled(true);
                        LayoutInflater layoutInflater = getLayoutInflater();
                        View customToastroot = layoutInflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = customToastroot.findViewById(R.id.text);
                        text.setText(msg);
                        Toast customtoast = new Toast(getApplicationContext());
                        customtoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        customtoast.setDuration(Toast.LENGTH_LONG);
                        customtoast.setView(customToastroot);//setting the view of custom toast layout
                        customtoast.show();

                    }

                } catch (Exception e) {
                    // The cast to String selects the onFailure overload that takes a response
                    // string, which is the overload overridden below.
                    onFailure(statusCode, headers, (String) null, e);
                }

            }


            @Override
            public void onStart() {


            }

            @Override
            public void onFinish() {
            }


            // Covers network errors, non-JSON replies and replies missing status or msg; the user
            // sees a short generic retry toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Config.LogE("onFailure");
                RegisterBTN.setText("ویرایش اطلاعات");
                RegisterBTN.setEnabled(true);
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Binds views and loads preferences; onCreate relies on setting being assigned here before it
     * reads any keys.
     */
    private void init() {

        config = new Config();
        Tel = findViewById(R.id.Tel);
        SName = findViewById(R.id.SName);
        Bio = findViewById(R.id.Bio);
        Takhalos = findViewById(R.id.Takhalos);
        sabegheh = findViewById(R.id.sabegheh);
        RegisterBTN = findViewById(R.id.RegisterBTN);
        BirthDay = findViewById(R.id.BirthDay);
        BirthMounth = findViewById(R.id.BirthMounth);
        BirthYear = findViewById(R.id.BirthYear);
        Description = findViewById(R.id.Description);
        City = findViewById(R.id.City);
        Tel = findViewById(R.id.Tel);
        ProfilePic = findViewById(R.id.ProfilePic);
        ShaID = findViewById(R.id.SaID);
        ConfirmTXT = findViewById(R.id.ConfirmTXT);
        SathEmtiaz = findViewById(R.id.SathEmtiaz);
        qrimage = findViewById(R.id.qrimage);
        // This is the preferences file that onCreate reads, getsaInfo writes, and the QR dialog
        // reads.
        setting = PreferenceManager.getDefaultSharedPreferences(Shaer_Panel.this);
        StatusIcon = findViewById(R.id.StatusIcon);
        ShowMobile = findViewById(R.id.ShowMobile);
    }

    /**
     * Maps the switch to the "1"/"0" form that getsaInfo also uses when reading showMobile, and
     * stores it in showMob as well as returning it.
     */
    public String getShowMobile() {
        if (ShowMobile.isChecked()) {
            showMob = "1";
        } else {
            showMob = "0";
        }
        return showMob;
    }

    private void SelectIMG() {
        // Starts the cropper with a fixed 1:1 aspect ratio; request code 2 must match the check in
        // onActivityResult.
        startActivityForResult(CropImage.activity()
                .setAspectRatio(1, 1)

                .getIntent(getApplicationContext()), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are handled only by the superclass.
        if (requestCode == 2) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // On success the URI is kept for the next submission and shown as a local preview; the
            // server photo changes only when the form is submitted.
            if (resultCode == RESULT_OK) {
                ImgUri = result.getUri();
                ProfilePic.setImageURI(ImgUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    //ask to user for permission that use your device such as storage and camera
    public boolean IsPermissionGrant() {
        // Returns true if either write storage or camera is already granted. Only when neither is
        // granted does it request all three permissions with request code 1 and return false.
        // onCreate ignores the return value.
        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 1);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission result is passed to the superclass only, so a denial is not acted on
        // here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
