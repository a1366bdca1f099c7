/*
 * Shows one poem for editing and sends either an edit or a delete request to the server. onCreate
 * reads the poem from an intent extra, fills the title, body and three spinners, shows its id, QR
 * image and review status, then wires every button. The record, stop and play handlers share one
 * recording file from getFileRecordPath and the mediaRecorder and mediaPlayer fields, and the edit
 * handler attaches that file when it exists. doUpdate and doDelete post form parameters and read a
 * JSON reply with status and msg, giving their button back on every outcome.
 */
package ir.torlavex.app;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class Sher_Edit extends AppCompatActivity {
    CircleImageView StatusIcon;
    TextView SheID, ConfirmTXT , recMSG_i , recMSG_o;
    Button DeleteBTN;
    /**
     * The poem being edited, taken from the intent in onCreate; getFileRecordPath reads its SeID,
     * so the recording path only exists once this is set.
     */
    Sher_ObjItem data;
    Config config = null;
    SharedPreferences setting ;
    /**
     * RecoredBTN and StopBTN swap visibility, so only one of the pair is shown at a time while a
     * recording is started or stopped.
     */
    ImageView qrimage ,RecoredBTN, PlayBTN , StopBTN, stopmediaBTN;
    /**
     * Null whenever nothing is loaded; releaseMediaPlayer is the single place that frees it and
     * clears it back to null.
     */
    MediaPlayer mediaPlayer;
    MediaRecorder mediaRecorder;
    Button RegisterBTN , VoiceSher;
    EditText SherBody;
    Spinner SherGhaleb , SherType , SherSabk;
    EditText sherTitle;
    /**
     * Request code for the microphone prompt, kept apart from the code 1 used by
     * IsPermissionGrant.
     */
    private static int MIC_PER_Code =200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sher_edit);
        IsPermissionGrant();
        // init must follow setContentView, because findViewById can only find views once the
        // layout is inflated; every step below uses the fields it sets.
        init();
        SherBody.setScroller(new Scroller(getApplicationContext()));
        SherBody.setMaxLines(15);
        SherBody.setVerticalScrollBarEnabled(true);
        // The intent must carry a Sher_ObjItem under "FieldsItemDetails"; the listeners and the
        // rest of onCreate read its fields directly.
        data = (Sher_ObjItem) getIntent().getSerializableExtra("FieldsItemDetails");
        // The stored token, not the user id, is later sent as "user_id"; the empty string is the
        // fallback when nothing is stored.
        final String Tok = setting.getString("tokenMobile", "");
        String UID = setting.getString("userMobile", "");
        final String saID = getIntent().getStringExtra("SaID");
        VoiceSher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty SeVoice means no saved voice exists for this poem, so a message is
                // shown instead of opening Sher_Voice.
                if(!data.SeVoice.equals("")){
                    Intent intent = new Intent(getApplicationContext(), Sher_Voice.class);
                    intent.putExtra("Voice", data.SeVoice);
                    intent.putExtra("Name", data.SaName);
                    intent.putExtra("Photo", data.SaPhoto);
                    intent.putExtra("Title", data.SeTitle);
                    intent.putExtra("Body", data.SeBody);
                    startActivity(intent);
                }else{
                    // Only the label and enabled state are reset here; nothing is sent to the
                    // server.
                    VoiceSher.setText("صوت شعر");
                    VoiceSher.setEnabled(true);
                    LayoutInflater inflater = getLayoutInflater();
                    View toast_layout = inflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                    TextView text = toast_layout.findViewById(R.id.text);
                    text.setText("هنوز هیچ صدای ماندگاری از شما بزرگوار برای این شعر ثبت نشده است");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toast_layout);
                    toast.show();
                }
            }
        });

        // These labels are both what the spinners show and what is sent to the server, so the
        // stored poem values must match them exactly to be preselected.
        String GhaleItemLists [] = {"غزل" ,"قصیده" ,"مثنوی" ,"قطعه" ,"ترجیع بند" ,"ترکیب بند" ,"رباعی" ,"دوبیتی یا ترانه" ,"چهارپاره یا دوبیتی پیوسته" ,"مسمط" ,"شعر نو نیمایی" ,"شعر نو سپید" ,"شعر نو موج" ,"شعر نو فرا موج"};
        String TypeItemLists [] = {"حماسی" ,"غنایی عاشقانه" ,"غنایی عرفانی" ,"مدحی" ,"تعلیمی" ,"دینی" ,"انتقادی" ,"مرثیه" ,"وصفی" ,"قصصی" ,"مناظره" ,"عامیانه و محلی" ,"طنز" ,"سایر"};
        String SabkItemLists [] = {"سبک خراسانی" ,"سبک عراقی" ,"سبک هندی" ,"سبک بازگشت ادبی" ,"شعر نو یا شعر معاصر"};
        ArrayAdapter GhaleItemAdapeter= new ArrayAdapter(this,R.layout.spinner_item,GhaleItemLists);
        ArrayAdapter TypeItemAdapeter= new ArrayAdapter(this , R.layout.spinner_item ,TypeItemLists);
        ArrayAdapter SabkItemAdapeter= new ArrayAdapter(this , R.layout.spinner_item ,SabkItemLists);
        SherGhaleb.setAdapter(GhaleItemAdapeter);
        SherType.setAdapter(TypeItemAdapeter);
        SherSabk.setAdapter(SabkItemAdapeter);
        // getPosition matches the stored value by equals against the labels, e.g. the first label
        // gives index 0; a value that is not in the list gives -1.
        SherGhaleb.setSelection(GhaleItemAdapeter.getPosition(data.SeGhaleb));
        SherType.setSelection(TypeItemAdapeter.getPosition(data.SeType));
        SherSabk.setSelection(SabkItemAdapeter.getPosition(data.Sesabk));

        sherTitle.setText(data.SeTitle);
        SherBody.setText(data.SeBody);
        String Status  = data.SeStatus;
        String StatusMSg  = data.SeStatusMsg;
        final String QR  = data.SeQR;
        final String SeID = data.SeID;
        SheID.setText("شناسه شعر: "+Config.EnToFa(SeID));
        // The QR image address is the base from Config.GetURL followed by "panel/qr/se/" and the
        // poem's SeQR, loaded asynchronously by Picasso into qrimage.
        String queryUrl = Config.GetURL()+"panel/qr/se/"+QR;
        Picasso.get().load(queryUrl).into(qrimage);
        // Only "1" gets the success icon and green text; "0" and any other value, including
        // unexpected ones, fall to the same reject icon and red text.
        if(Status.equals("0")){
            StatusIcon.setImageResource(R.drawable.rejectphoto);
            ConfirmTXT.setText(StatusMSg);
            ConfirmTXT.setTextColor(Color.parseColor("#B71C1C"));
        }else if(Status.equals("1")){
            StatusIcon.setImageResource(R.drawable.successicon);
            ConfirmTXT.setText(StatusMSg);
            ConfirmTXT.setTextColor(Color.parseColor("#00574B"));
        }else{
            StatusIcon.setImageResource(R.drawable.rejectphoto);
            ConfirmTXT.setText(StatusMSg);
            ConfirmTXT.setTextColor(Color.parseColor("#B71C1C"));
        }

        RegisterBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and body are trimmed, but the spinner values go as they are, since they
                // come from the fixed label arrays.
                String SeTitle = sherTitle.getText().toString().trim();
                String SeBody = SherBody.getText().toString().trim();
                String SeGhaleb = SherGhaleb.getSelectedItem().toString();
                String SeType = SherType.getSelectedItem().toString();
                String SeSabk = SherSabk.getSelectedItem().toString();
                RequestParams params = new RequestParams();
                params.put("user_id",Tok);
                params.put("SaID",saID);
                // SeID names the poem being changed; SaID and the token come from the intent and
                // preferences read once in onCreate.
                params.put("SeID",SeID);
                params.put("Title",SeTitle);
                params.put("Body",SeBody);
                params.put("Ghaleb",SeGhaleb);
                params.put("Type",SeType);
                params.put("Sabk",SeSabk);
                // The clip at the recording path is attached when one exists.
                File myFile = new File(getFileRecordPath());
                try {
                    // RequestParams.put throws FileNotFoundException when the file is absent; the
                    // edit then goes out without a "file" part, as in Sher_Register.
                    params.put("file", myFile);
                } catch (FileNotFoundException e) {
                }
                doUpdate(params);

            }
        });

        // Deleting sends only the poem's SeID and leaves any local recording file in place.
        DeleteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                params.put("SeID",SeID);
                doDelete(params);
            }
        });

        RecoredBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording waits for the microphone permission. The request answers later, so the
                // user taps again once it is granted.
                if (IsMicrophone() && ContextCompat.checkSelfPermission(Sher_Edit.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    getMicPermisiion();
                    return;
                }
                // Swapping the buttons and disabling play keeps the player from opening the file
                // while the recorder is still writing it.
                RecoredBTN.setVisibility(View.INVISIBLE);
                StopBTN.setVisibility(View.VISIBLE);
                recMSG_o.setText("در حال ضبط...");
                recMSG_o.setVisibility(View.VISIBLE);
                PlayBTN.setEnabled(false);
                recMSG_i.setText("جهت توقف دکمه قرمز را لمس نمایید");
                recMSG_i.setVisibility(View.VISIBLE);
                mediaRecorder = new MediaRecorder();
                // MediaRecorder needs this order: source, then output format, then the encoder and
                // file, all before prepare; changing the order puts the recorder in an illegal
                // state.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setOutputFile(getFileRecordPath());
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                try {
                    mediaRecorder.prepare();
                } catch (IOException e) {
                    // A failed prepare is rethrown unchecked, so it ends the app instead of
                    // leaving the buttons in their recording state.
                    throw new RuntimeException(e);
                }

                mediaRecorder.start();
            }
        });

        StopBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uses the recorder created by the record handler; the button pair keeps stop
                    // reachable only after recording has started.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    // Stopped before any sound was written, so the file holds nothing to play.
                    new File(getFileRecordPath()).delete();
                }
                // The recorder is released and cleared on both paths, so the next recording always
                // builds a new one and onDestroy does not free it twice.
                mediaRecorder.release();
                mediaRecorder = null;
                // Play is enabled again only here, once the file is closed.
                PlayBTN.setEnabled(true);
                recMSG_i.setText("ضبط متوقف گردید");
                recMSG_i.setVisibility(View.VISIBLE);
                recMSG_o.setVisibility(View.INVISIBLE);
                RecoredBTN.setVisibility(View.VISIBLE);
                StopBTN.setVisibility(View.INVISIBLE);
            }
        });

        PlayBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new player is built on every press, after releasing the one from an earlier
                // press.
                releaseMediaPlayer();
                // The data source is the same path the recorder writes, so play sounds the latest
                // clip, or the one kept from an earlier visit.
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(getFileRecordPath());
                    mediaPlayer.prepare();

                } catch (IOException e) {
                    // Nothing recorded yet, so nothing plays.
                    releaseMediaPlayer();
                    return;
                }
                mediaPlayer.start();
            }
        });
        // Stopping playback frees the player entirely, so the next play press starts from the
        // beginning.
        stopmediaBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseMediaPlayer();
            }
        });

    }
    /**
     * Frees the shared player if there is one; isPlaying or stop can throw on a player in a bad
     * state, and that is only printed so release callers keep going.
     */
    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen frees the microphone and the player.
        if (mediaRecorder != null) mediaRecorder.release();
        releaseMediaPlayer();
    }

    private void doUpdate(RequestParams params) {
        // Disabling the button stops a second tap from sending a duplicate edit while one is in
        // flight; each reply path below re-enables it.
        RegisterBTN.setText("لطفا صبر کنید...");
        RegisterBTN.setEnabled(false);
        AsyncHttpClient client = new AsyncHttpClient();
        // The action is chosen by the "do" query value; the parameters, including any file, go in
        // the body of the POST.
        client.post(Config.GetURL() + "?do=EditSher", params, new JsonReplyHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject MResult) {
                try {
                    // The reply must be JSON with "status" and "msg" keys, and "1" means success.
                    // If a key is missing, the reply fails as in onFailure.
                    String status = MResult.getString("status");
                    String msg = MResult.getString("msg");
                    if (status.equals("1")) {
                        RegisterBTN.setText("ویرایش شعــــر");
                        RegisterBTN.setEnabled(true);
                        // The sent recording goes, so the next edit does not upload it again.
                        new File(getFileRecordPath()).delete();
                        LayoutInflater inflater = getLayoutInflater();
                        View toast_layout = inflater.inflate(R.layout.success_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = toast_layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toast_layout);
                        toast.show();
                    } else {
                        RegisterBTN.setText("ویرایش شعــــر");
                        RegisterBTN.setEnabled(true);
                        LayoutInflater inflater = getLayoutInflater();
                        View toast_layout = inflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = toast_layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toast_layout);
                        toast.show();
                    }
                } catch (Exception e) {
                    // Any parse error is passed to onFailure with a null body, so the user sees
                    // the same retry toast as for a network failure.
                    onFailure(statusCode, headers, (String) null, e);
                }
            }
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // Restores the button label and enabled state so the user can send the edit again.
                Config.LogE("onFailure");
                RegisterBTN.setText("ویرایش شعــــر");
                RegisterBTN.setEnabled(true);
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Follows the same shape as doUpdate: disable the button, post, then restore the button on
     * every reply path.
     */
    private void doDelete(RequestParams params) {
        DeleteBTN.setText("لطفا صبر کنید...");
        DeleteBTN.setEnabled(false);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.GetURL() + "?do=DeleteSher", params, new JsonReplyHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject MResult) {
                try {
                    // The reply must hold "status" and "msg"; "1" is success, and a missing key
                    // falls to onFailure through the catch below.
                    String status = MResult.getString("status");
                    String msg = MResult.getString("msg");
                    if (status.equals("1")) {
                        DeleteBTN.setText("حذف شعــــر");
                        DeleteBTN.setEnabled(true);
                        LayoutInflater inflater = getLayoutInflater();
                        View toast_layout = inflater.inflate(R.layout.success_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = toast_layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toast_layout);
                        toast.show();
                        // After a successful delete the poem no longer exists, so the screen goes
                        // to MainActivity and finishes rather than showing stale data.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A refusal from the server keeps the screen open and shows the server's
                        // msg in the danger toast.
                        DeleteBTN.setText("حذف شعــــر");
                        DeleteBTN.setEnabled(true);
                        LayoutInflater inflater = getLayoutInflater();
                        View toast_layout = inflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = toast_layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toast_layout);
                        toast.show();
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, (String) null, e);
                }
            }
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // Logs through Config and gives the button back with a generic retry toast.
                Config.LogE("onFailure");
                DeleteBTN.setText("حذف شعــــر");
                DeleteBTN.setEnabled(true);
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds Config, loads the default preferences and binds every view field; the ids must exist
     * in the sher_edit layout or the field stays null.
     */
    private void init() {
        config = new Config();
        setting = PreferenceManager.getDefaultSharedPreferences(this);
        RegisterBTN  = findViewById(R.id.RegisterBTN);
        DeleteBTN  = findViewById(R.id.DeleteBTN);
        VoiceSher  = findViewById(R.id.VoiceSher);
        sherTitle  = findViewById(R.id.sherTitle);
        SherBody  = findViewById(R.id.SherBody);
        SherGhaleb  = findViewById(R.id.SherGhaleb);
        SherType  = findViewById(R.id.SherType);
        SherSabk  = findViewById(R.id.SherSabk);
        StatusIcon  = findViewById(R.id.StatusIcon);
        ConfirmTXT  = findViewById(R.id.ConfirmTXT);
        SheID  = findViewById(R.id.SeID);
        qrimage = findViewById(R.id.qrimage);
        RecoredBTN = findViewById(R.id.RecoredBTN);
        PlayBTN = findViewById(R.id.PlayBTN);
        StopBTN = findViewById(R.id.StopBTN);
        stopmediaBTN = findViewById(R.id.stopmediaBTN);
        recMSG_i = findViewById(R.id.recMSG_i);
        recMSG_o = findViewById(R.id.recMSG_o);
    }
    /**
     * Returns true when the storage write permission, or failing that the camera permission, is
     * already granted; otherwise it asks for storage read, storage write and camera together with
     * request code 1 and returns false.
     */
    public boolean IsPermissionGrant() {
        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            return true;
        }
        if(checkSelfPermission(Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){
            return true;
        }
        else{
            ActivityCompat.requestPermissions(this , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},1);
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    /**
     * Reports whether the device declares a microphone, which decides whether the record handler
     * checks the audio permission at all.
     */
    public boolean IsMicrophone() {
        if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)){
            return true;
        }else{
            return false;

        }
    }
    private void getMicPermisiion() {
        // requestPermissions returns at once without waiting for the user's answer.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MIC_PER_Code);
        }
    }
    /**
     * The path is named by the SaID extra and the poem's SeID, so each poem has its own recording
     * file, apart from Sher_Register's. It holds 3GPP/AMR-NB audio whatever its extension says.
     */
    private String getFileRecordPath() {
        // The SaID is read from the intent on every call, so the path stays the same for the life
        // of the screen.
        String SaID = getIntent().getStringExtra("SaID");
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        // The app's own music folder on external storage; with SaID "12" and SeID "7" the path
        // ends in "12_7.mp3" inside it.
        File music = contextWrapper.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File file = new File(music, SaID+"_"+data.SeID+".mp3");
        return  file.getPath();
    }
}
