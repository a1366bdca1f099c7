/*
 * Shows one poem record passed in through the launching Intent, fills the screen's views from it,
 * and plays the poem's optional remote voice clip with a seek bar. When playback starts, a Handler
 * runnable refreshes the bar once a second for as long as the player reports it is playing, and
 * onDestroy stops that loop before releasing the player. On creation it also posts a view-count
 * increment whose reply replaces the shown count. Buttons open a QR dialog and a
 * comment-and-rating dialog that posts to the server, or start the comments and report screens
 * with extras taken from the same record.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class Sher_Detail extends AppCompatActivity {

    TextView CountView,ShaID,SheID,SoraDate,SoundAlaran;
    TextView SaName,SherGhaleb,SheSabk,SheType,SherEmtiaz,SherBody,Mobilee;
    Button SherTitle,CommentsBTN,AddCommentBTN;

    //Emtiaz
    Button AddComEmtiazBTN,ReportBTN;
    RadioButton radioButtonfinal;
    RadioGroup rg;
    EditText CommentDesc;

    ImageView PlayUpIcon,qr,qrimage;
    SeekBar seekBar;
    TextView qrName;
    CircleImageView ProfilePic;
    /**
     * Record read from the "FieldsItemDetails" extra; onCreate reads its fields with no null
     * check, so the launching Intent must carry it.
     */
    Sher_ObjItem data;
    CircleImageView ProfilePicAdpater;
    LinearLayout titleInfo,DetailInfo,SoundBox;
    /**
     * Instance used by the dialog handlers and the three request methods to build the server URL
     * and to log callback stages.
     */
    Config config=new Config();

    SharedPreferences setting;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so posted updates may touch the seek bar.
     */
    Handler handler=new Handler();
    MediaPlayer mediaPlayer;

    /**
     * Each run calls UpdateSeek, which posts this runnable again while playing, forming a
     * one-second loop that ends by itself once playback stops.
     */
    private Runnable update=new Runnable() {
        @Override
        public void run() {
            UpdateSeek();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sher_details);
        // init must come next, before any view or the preferences are touched below.
        data=(Sher_ObjItem)getIntent().getSerializableExtra("FieldsItemDetails");

        init();
        // Sent with no parameters; the reply arrives later on a callback, so onCreate continues
        // without it.
        GetSettingValue(new RequestParams());
        // Both values default to the empty string when absent; the token is later sent as user_id
        // with each comment.
        final String Tok=setting.getString("tokenMobile","");
        final String Mob=setting.getString("userMobile","");

        mediaPlayer=new MediaPlayer();
        // The bar runs 0 to 100 as a percentage of the clip, matching the scale UpdateSeek
        // computes.
        seekBar.setMax(100);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the icon offers play again and the bar shows the whole clip.
                PlayUpIcon.setImageResource(R.drawable.start);
                seekBar.setProgress(100);
            }
        });

        // An empty file name means no recording, so the player is never prepared and the sound box
        // is hidden in favour of the notice text.
        if (!data.SeVoice.equals("")){
            prepareMedia();
        }else{
            SoundBox.setVisibility(View.INVISIBLE);
            SoundAlaran.setText("هنوز هیچ صدای ماندگاری از این شاعر فرهیخته برای این شعر ثبت نشده است");
            SoundAlaran.setVisibility(View.VISIBLE);
        }

        PlayUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayUpIcon.setImageResource(R.drawable.pause);
                // Pausing posts nothing, so the pending update sees isPlaying false at its next
                // tick and the loop stops; starting calls UpdateSeek to begin a new loop.
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    PlayUpIcon.setImageResource(R.drawable.start);
                }else{
                    mediaPlayer.start();
                    PlayUpIcon.setImageResource(R.drawable.pause);
                    UpdateSeek();
                }
            }
        });

        //Anim
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);
        Animation titlee = AnimationUtils.loadAnimation(this, R.anim.lefttoright);
        Animation detailInfo = AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);

        // anim and detailInfo come from the same resource but are separate instances, so the two
        // views do not share one animation's state.
        ProfilePic.setAnimation(anim);
        titleInfo.setAnimation(titlee);
        DetailInfo.setAnimation(detailInfo);
        //-------

        CountView.setText("بازدید: "+Config.EnToFa(data.CountView));
        ShaID.setText("شناسه شاعر: "+Config.EnToFa(data.SaID));
        SheID.setText("شناسه شعر: "+Config.EnToFa(data.SeID));
        SoraDate.setText("سرایش: "+Config.EnToFa(data.SeDate));
        SaName.setText("شاعر فرهیخته: "+data.SaName);
        SherGhaleb.setText(data.SeGhaleb);
        SheSabk.setText(data.Sesabk);
        SheType.setText(data.SeType);
        SherTitle.setText(data.SeTitle);
        SherBody.setText(data.SeBody);
        SherEmtiaz.setText(Config.EnToFa(data.SeEmtiaz));
        // Picasso fetches the image in the background and sets it on the view when it arrives.
        String JSUrl=Config.GetURL()+"/panel/images/Shaer/"+data.SaPhoto;
        Picasso.get().load(JSUrl).into(ProfilePic);

        String JSUrl2=Config.GetURL()+"/panel/qr/se/"+data.SeQR;
        Picasso.get().load(JSUrl2).into(qrimage);

        // Held in a final local so the anonymous click listeners below can use it.
        final String SeID=data.SeID;
        //Change View Count 
        RequestParams rr=new RequestParams();
        rr.put("SeID",SeID);
        ChangeViewCount(rr);


        // The layout is inflated anew on each click, and the qr, qrName and ProfilePicAdpater
        // fields are repointed at the new dialog's views.
        qrimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Sher_Detail.this);
                View subView = getLayoutInflater().inflate(R.layout.item_qr_code, null);

                qr=subView.findViewById(R.id.qr);
                qrName=subView.findViewById(R.id.qrName);
                ProfilePicAdpater=subView.findViewById(R.id.ProfilePicAdpater);

                String name=data.SaName;
                String JSUrl=config.GetURL()+"panel/qr/se/"+data.SeQR;
                Picasso.get().load(JSUrl).into(qr);

                String JSUrl2=config.GetURL()+"panel/images/Shaer/"+data.SaPhoto;
                Picasso.get().load(JSUrl2).into(ProfilePicAdpater);

                qrName.setText(name);

                alert.setView(subView);
                alert.create();
                alert.show();
            }
        });

        AddCommentBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Sher_Detail.this);
                final View subView= getLayoutInflater().inflate(R.layout.item_add_comment, null);

                // qrName is shared with the QR dialog; each dialog reassigns it before use, so it
                // always refers to the most recently opened one.
                qrName=subView.findViewById(R.id.qrName);
                rg=subView.findViewById(R.id.EmtiazGroup);
                CommentDesc=subView.findViewById(R.id.CommentDesc);
                AddComEmtiazBTN=subView.findViewById(R.id.AddComEmtiazBTN);

                String name=data.SeTitle;

                qrName.setText(name);

                AddComEmtiazBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String Desc=CommentDesc.getText().toString();
                        // The rating sent is the label text of the checked button, looked up by
                        // its id inside this dialog's view.
                        int selectedId=rg.getCheckedRadioButtonId();
                        radioButtonfinal=subView.findViewById(selectedId);
                        String emtiaz=radioButtonfinal.getText().toString();
                        // The request carries the poem id, the stored token as user_id, the
                        // comment text and the rating label.
                        RequestParams rr=new RequestParams();
                        rr.put("SeID",SeID);
                        rr.put("user_id",Tok);
                        rr.put("Comment",Desc);
                        rr.put("Emtiaz",emtiaz);

                        // Nothing dismisses the dialog here; it stays open after the request is
                        // sent.
                        AddEmtiazComment(rr);
                    }
                });

                alert.setView(subView);
                alert.create();
                alert.show();
            }
        });

        // The comments screen receives six values from the record under the extra names below.
        CommentsBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),Sher_Comments.class);
                intent.putExtra("SaID",data.SaID);
                intent.putExtra("SeID",data.SeID);
                intent.putExtra("SoDate",data.SeDate);
                intent.putExtra("SaName",data.SaName);
                intent.putExtra("Title",data.SeTitle);
                intent.putExtra("Photo",data.SaPhoto);

                startActivity(intent);
            }
        });

        // The report screen receives the poem id and the poet's name.
        ReportBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name=data.SaName;
                Intent i=new Intent(getApplicationContext(),Report_Page_sher.class);
                i.putExtra("SeID",SeID);
                i.putExtra("Name",name);
                startActivity(i);
            }
        });
    }

    /**
     * Posts to the base URL with do=AddCommentEmtiaz; on success the server's msg is shown as a
     * toast, and a reply lacking status or msg throws a JSONException that is swallowed, so no
     * toast appears.
     */
    private void AddEmtiazComment(RequestParams ReqParamObj) {
        AsyncHttpClient client=new AsyncHttpClient();
        String posturl=config.GetURL()+"?do=AddCommentEmtiaz";
        client.post(posturl,ReqParamObj,new JsonHttpResponseHandler(){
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
                config.LogE("onSuccess");
                try {
                    String status=response.getString("status");
                    String msg=response.getString("msg");
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }catch (Exception e){}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                config.LogE("onFailure");
            }
        });
    }


    /**
     * The float cast keeps the division from being integer, which would give 0 until the very end;
     * for 30000 ms played of 120000 ms, 0.25 times 100 sets progress 25. The next update is
     * scheduled only while playing.
     */
    private void UpdateSeek(){
        if (mediaPlayer.isPlaying()){
            seekBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration())*100));
            handler.postDelayed(update,1000);
        }

    }

    /**
     * Prepares the clip asynchronously; onPrepared re-enables the play icon once the stream can
     * start.
     */
    private void prepareMedia(){
        try{
            // Play is off until the stream is ready, and stays off if preparing fails.
            PlayUpIcon.setEnabled(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PlayUpIcon.setEnabled(true);
                }
            });
            // The base address comes from the torlavex.voice system property when set, else a
            // built-in default, with the record's file name appended.
            mediaPlayer.setDataSource(System.getProperty("torlavex.voice", "http://www.media-host.example/app/panel/voice/")+data.SeVoice);

            // prepareAsync() returns at once, so onCreate does not wait for the remote stream. A
            // source that can't be set is shown as a toast and the player is left unprepared.
            mediaPlayer.prepareAsync();

        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends its voice and its progress loop.
        handler.removeCallbacks(update);
        // Release comes after removing callbacks so no queued update calls isPlaying on a released
        // player, which would throw IllegalStateException.
        mediaPlayer.release();
    }

    /**
     * Binds the views of the already-set content view and loads the default shared preferences
     * that onCreate reads right after.
     */
    private void init(){
        setting=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        CountView=findViewById(R.id.CountView);
        ShaID=findViewById(R.id.SaID);
        SheID=findViewById(R.id.SeID);
        SoraDate=findViewById(R.id.SoraDate);
        SoundAlaran=findViewById(R.id.SoundAlaran);
        SaName=findViewById(R.id.SaName);
        SherGhaleb=findViewById(R.id.SherGhaleb);
        SheSabk=findViewById(R.id.SheSabk);
        SheType=findViewById(R.id.SheType);
        SherEmtiaz=findViewById(R.id.SherEmtiaz);
        SherBody=findViewById(R.id.SherBody);
        SherTitle=findViewById(R.id.SherTitle);

        PlayUpIcon=findViewById(R.id.PlayUpIcon);
        seekBar=findViewById(R.id.seekBar);
        Mobilee=findViewById(R.id.Mobile);

        // CircleImage
        ProfilePic = findViewById(R.id.ProfilePic);
        titleInfo=findViewById(R.id.titleInfo);
        DetailInfo=findViewById(R.id.DetailInfo);

        qrimage=findViewById(R.id.qrimage);

        SoundBox=findViewById(R.id.SoundBox);

        CommentsBTN=findViewById(R.id.CommentsBTN);
        AddCommentBTN=findViewById(R.id.AddCommentBTN);
        ReportBTN=findViewById(R.id.ReportBTN);
    }


    /**
     * Posts the poem id to do=ChangeViewCountSher; when status is "1", msg holds the new count, so
     * status "1" with msg "57" shows the count label followed by EnToFa("57"). Any other status
     * leaves the text unchanged.
     */
    private void ChangeViewCount(RequestParams ReqParamObj) {
        AsyncHttpClient client=new AsyncHttpClient();
        String posturl=config.GetURL()+"?do=ChangeViewCountSher";
        client.post(posturl,ReqParamObj,new JsonHttpResponseHandler(){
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
                config.LogE("onSuccess");
                try {

                    String status=response.getString("status");
                    String msg=response.getString("msg");
                    // A reply with a missing key throws before this point and is caught below,
                    // leaving the initial count in place.
                    if (status.equals("1")){
                        CountView.setText("تعداد بازدید: "+Config.EnToFa(msg));
                    }

                }catch (Exception e){}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                config.LogE("onFailure");

            }
        });
    }

    /**
     * Posts an empty parameter set to do=GetSettingValue; every callback logs its stage, and a
     * reply without TopSentense throws a JSONException that is caught and ignored.
     */
    private void GetSettingValue(RequestParams ReqParamObj) {
        AsyncHttpClient client=new AsyncHttpClient();
        String posturl=config.GetURL()+"?do=GetSettingValue";
        client.post(posturl,ReqParamObj,new JsonHttpResponseHandler(){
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
                config.LogE("onSuccess");
                try{
                    String TopSentense=response.getString("TopSentense");
                }catch (Exception e){}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                config.LogE("onFailure");
            }
        });
    }
}
