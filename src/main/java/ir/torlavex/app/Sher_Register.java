/*
 * Runs a screen where the user writes a poem's title and body, picks its form, type and style from
 * three spinners, and may attach a voice note before sending everything in one multipart POST to
 * Config.GetURL() with "?do=RegisterSher". The voice note lives in one file whose path comes from
 * the "SaID" intent extra, so recording, playback, upload and deletion all touch the same file.
 * The recorder and player are held in fields shared by the button handlers. The expected order is
 * long-press to record, stop, then play or submit. A successful reply deletes the file and clears
 * the text fields.
 */
package ir.torlavex.app;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class Sher_Register extends AppCompatActivity {

    Config config = null;
    SharedPreferences setting;

    EditText sherTitle;
    EditText SherBody;
    Spinner SherGhaleb;
    Spinner SherType;
    Spinner SherSabk;

    Button RegisterBTN;
    ImageView  RecoredBTN;
    ImageView  PlayBTN;
    ImageView  StopBTN;
    ImageView  stopmediaBTN;
    TextView recMSG_i;
    TextView recMSG_o;

    /**
     * Request code passed with the RECORD_AUDIO permission request in getMicPermisiion.
     */
    private static  int MIC_PER_Code = 200;

    /**
     * Non-null only between a long-press on the record button and a press of the stop button;
     * onDestroy releases it if still held.
     */
    MediaRecorder mediaRecorder;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sher_register);

        // The result is not used here; the call only triggers the storage and camera request when
        // neither write nor camera is already granted.
        IsPermissionGrant();

        init();
        adapter();


        final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The token stored under "tokenMobile" is sent as user_id with each submission; it is read
        // once, so a token changed later is not seen until the screen is recreated.
        String Tok = setting.getString("tokenMobile", "");
        setting.getString("userMobile", "");
        String  saID=getIntent().getStringExtra("SaID");


        RegisterBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Title and body are trimmed, but the spinner values are sent as the exact display
                // strings from adapter().
                String Title  = sherTitle.getText().toString().trim();
                String Body   = SherBody.getText().toString().trim();
                String Ghaleb = SherGhaleb.getSelectedItem().toString();
                String Type   = SherType.getSelectedItem().toString();
                String Sabk   = SherSabk.getSelectedItem().toString();

                RequestParams params = new RequestParams();
                params.put("user_id", Tok);
                params.put("SaID", saID);
                params.put("Title", Title);
                params.put("Body", Body);
                params.put("Ghaleb", Ghaleb);
                params.put("Type", Type);
                params.put("Sabk", Sabk);

                try {
                    // RequestParams throws FileNotFoundException when nothing has been recorded;
                    // the empty catch lets the request go out without a "file" part.
                    params.put("file",new File(getFileRecordPath()));
                } catch (FileNotFoundException e) {

                }
                doRegister(params);
            }
        });


        RecoredBTN.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A 150 ms buzz confirms that the long press was taken.
                vibe.vibrate(150);

                // Recording waits for the microphone permission. The request answers later, so the
                // user presses again once it is granted.
                if (IsMicrophone() && ContextCompat.checkSelfPermission(Sher_Register.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    getMicPermisiion();
                    return false;
                }

                // Swaps the record button for the stop button and disables playback, so the file
                // is not read while it is being written.
                RecoredBTN.setVisibility(View.INVISIBLE);
                StopBTN.setVisibility(View.VISIBLE);
                recMSG_o.setText("در حال ضبط...");
                recMSG_o.setVisibility(View.VISIBLE);
                PlayBTN.setEnabled(false);
                recMSG_i.setText("جهت توقف دکمه قرمز را لمس نمایید");
                recMSG_i.setVisibility(View.VISIBLE);

                // A new recorder is built for each recording. The setters run in the order
                // MediaRecorder requires: source, then format, then file, then encoder, all before
                // prepare. The audio is a 3GPP container with AMR narrowband encoding.
                mediaRecorder =  new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setOutputFile(getFileRecordPath());
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                try {
                    mediaRecorder.prepare();
                } catch (IOException e) {
                    // An IOException from prepare is rethrown unchecked, so start is never reached
                    // on a recorder that failed to prepare.
                    throw new RuntimeException(e);
                }
                mediaRecorder.start();

            // Returning false leaves the long press unconsumed.
            return  false;
            }
        });


        StopBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Only the long-press handler makes this button visible, and it does so after
                    // creating a recorder, so mediaRecorder is expected to be set here.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    // Stopped before any sound was written, so the file holds nothing to play.
                    new File(getFileRecordPath()).delete();
                }
                mediaRecorder.release();
                // Clearing the field keeps onDestroy from releasing the same recorder a second
                // time.
                mediaRecorder=null;

                // Playback is allowed again now that the file is closed.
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
            public void onClick(View v) {

                // Each click replaces the field with a new player, after releasing the one held
                // from an earlier click.
                releaseMediaPlayer();
                mediaPlayer=new MediaPlayer();
                 try {
                     mediaPlayer.setDataSource(getFileRecordPath());
                     mediaPlayer.prepare();
                 } catch (IOException e) {
                     // Nothing recorded yet, so nothing plays.
                     releaseMediaPlayer();
                     return;
                 }

                 // Playback continues in the background; the player stays in the field so that
                 // stopmediaBTN or a later Play click can stop it.
                 mediaPlayer.start();


            }
        });

        stopmediaBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                releaseMediaPlayer();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     * Any exception from isPlaying, stop or release is printed and swallowed, so the callers never
     * fail here.
     */
    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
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

    /**
     * Disables the button so only one submission is in flight. Both status branches of onSuccess
     * re-enable it, and so does onFailure.
     */
    private void doRegister(RequestParams params) {


        // The button label doubles as the busy indicator until a reply or failure restores it.
        RegisterBTN.setText("لطفا صبر کنید...");
        RegisterBTN.setEnabled(false);



        AsyncHttpClient client = new AsyncHttpClient();
        // The handler's callbacks update views directly; onSuccess receives the reply already
        // parsed as a JSONObject.
        client.post(Config.GetURL() + "?do=RegisterSher", params, new JsonReplyHandler() {


            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {


                    //--Toast Vars.--
                    String status = response.getString("status");
                    String msg = response.getString("msg");

                    // Only the exact string "1" counts as success; any other status shows the
                    // server's msg in the danger layout and keeps the typed text.
                    if (status.equals("1")) {
                        RegisterBTN.setText("ثبت شعـــر");
                        RegisterBTN.setEnabled(true);

                        LayoutInflater inflater =getLayoutInflater();
                        View layout = inflater.inflate(R.layout.success_toast, findViewById(R.id.custom_toast_layout_id));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);

                        //--Delete Voice Temp File in ROM.
                        new File(getFileRecordPath()).delete();


                        //--Make a Toast.--
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();


                        //--تخلیه تکست باکس ها با ثبت موفق--
                        SherBody.setText("");
                        sherTitle.setText("");

                    } else {

                        RegisterBTN.setText("ثبت شعـــر");
                        RegisterBTN.setEnabled(true);

                        LayoutInflater inflater =getLayoutInflater();
                        View layout = inflater.inflate(R.layout.danger_toast, findViewById(R.id.custom_toast_layout_id));

                        TextView text = layout.findViewById(R.id.text);
                        text.setText(msg);

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();


                    }

                } catch (Exception e) {
                    // Routes parse errors into onFailure with a null body, which resets the button
                    // and shows the retry toast.
                    onFailure(statusCode, headers, (String) null, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Config.LogE("onFailure");
                RegisterBTN.setText("ثبت شعـــر");
                RegisterBTN.setEnabled(true);
                Toast.makeText(getApplicationContext(), "انجام نشد، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // called when request is finished
            }

        });

    }

    private void init() {

        config = new Config();
        // The same default preferences file is read in onCreate for the mobile token.
        setting = PreferenceManager.getDefaultSharedPreferences(this);

        RegisterBTN=findViewById(R.id.RegisterBTN);
        sherTitle = findViewById(R.id.sherTitle);
        SherBody = findViewById(R.id.SherBody);

        SherGhaleb = findViewById(R.id.SherGhaleb);
        SherType = findViewById(R.id.SherType);
        SherSabk = findViewById(R.id.SherSabk);

        RecoredBTN=findViewById(R.id.RecoredBTN);
        PlayBTN=findViewById(R.id.PlayBTN);
        StopBTN=findViewById(R.id.StopBTN);
        stopmediaBTN=findViewById(R.id.stopmediaBTN);
        recMSG_i=findViewById(R.id.recMSG_i);
        recMSG_o=findViewById(R.id.recMSG_o);

    }

    private void adapter() {

        // Each selected item is sent verbatim as its parameter value, so editing a string here
        // changes what the server receives, while reordering does not.
        String[] itemsGhaleb = new String[]{
                "غزل",
                "قصیده",
                "مثنوی",
                "قطعه",
                "ترجیع بند",
                "ترکیب بند",
                "رباعی",
                "دوبیتی یا ترانه",
                "چهارپاره یا دوبیتی پیوسته",
                "مسمط",
                "شعر نو نیمایی",
                "شعر نو سپید", "شعر نو موج", "شعر نو فرا موج"
        };

        String[] itemsType = new String[]{
                "حماسی",
                "غنایی عاشقانه",
                "غنایی عرفانی",
                "مدحی",
                "تعلیمی",
                "دینی",
                "انتقادی",
                "مرثیه",
                "وصفی",
                "قصصی",
                "مناظره",
                "عامیانه و محلی",
                "طنز",
                "سایر"
        };

        String[] itemssabk = new String[]{
                "سبک خراسانی",
                "سبک عراقی",
                "سبک هندی",
                "سبک بازگشت ادبی",
                "شعر نو یا شعر معاصر"
        };

        // All three spinners share the spinner_item row layout.
        ArrayAdapter<String> adapterGhaleb = new ArrayAdapter<>(this, R.layout.spinner_item, itemsGhaleb);
        ArrayAdapter<String> adapterType = new ArrayAdapter<>(this, R.layout.spinner_item, itemsType);
        ArrayAdapter<String> adapterSabk = new ArrayAdapter<>(this, R.layout.spinner_item, itemssabk);

        SherGhaleb.setAdapter(adapterGhaleb);
        SherType.setAdapter(adapterType);
        SherSabk.setAdapter(adapterSabk);

    }

    /**
     * Returns true when write storage is granted, or failing that when the camera is granted. Only
     * when both are missing does it request all three permissions (write, read, camera) at once
     * with code 1 and return false.
     */
    public boolean IsPermissionGrant() {

        String[] STORAGE_PER = {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"};
        int PERMISSION_ALL = 1;

        int hasWritePermission = checkSelfPermission(STORAGE_PER[0]);
        if (hasWritePermission == PackageManager.PERMISSION_GRANTED){
            return  true;
        }
        int hasCameraPermission = checkSelfPermission(STORAGE_PER[2]);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED){
            return  true;
        }

        ActivityCompat.requestPermissions(this, STORAGE_PER, PERMISSION_ALL);

        return  false;
    }

    /**
     * Reports whether the device declares a microphone; the long-press handler checks the
     * recording permission only when this is true.
     */
    public boolean IsMicrophone() {

        if(this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)){
            return  true;
        }

        return  false;
    }

    /**
     * Asks only when RECORD_AUDIO is currently denied. The answer arrives in
     * onRequestPermissionsResult, which just forwards to super, so recording starts only on the
     * next long press.
     */
    private void getMicPermisiion() {

        if (ContextCompat.checkSelfPermission(Sher_Register.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(Sher_Register.this, new String[]{Manifest.permission.RECORD_AUDIO}, MIC_PER_Code);

        }

    }

    /**
     * Builds "<SaID>.mp3" inside the app's external Music directory. The intent extra is read
     * afresh on each call, so all callers agree on the path. A missing extra concatenates as
     * "null.mp3".
     */
    private  String getFileRecordPath(){

        String  saID=getIntent().getStringExtra("SaID");

        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        File musicDirectory= contextWrapper.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File  file=new File(musicDirectory,  saID+".mp3");

     if(file.equals("")){
         return null;
     }
     return  file.getPath();
    }
}
