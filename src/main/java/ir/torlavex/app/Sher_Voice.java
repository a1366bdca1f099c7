/*
 * Plays one recorded poem and shows its poet's name and photo, title and text, all taken from
 * intent extras. onCreate fills the views, builds the MediaPlayer and calls prepareMedia, which
 * starts loading the stream in the background from a base taken from the "torlavex.voice" system
 * property plus the "Voice" extra. The play icon stays disabled until the player reports it is
 * prepared, and then each tap switches between start and pause. While playing, UpdateSeek posts
 * itself through the handler to keep the seek bar current. onDestroy removes that post and
 * releases the player.
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class Sher_Voice extends AppCompatActivity {

    Config config = null;

    /**
     * Created in onCreate before prepareMedia uses it, and released in onDestroy, so no call may
     * reach it after the activity is destroyed.
     */
    MediaPlayer mediaPlayer ;
    SeekBar seekBar ;

    CircleImageView ProfilePic;
    TextView SaName,SherBody;
    Button SherTitle;
    ImageView PlayUpIcon;

    SharedPreferences setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sher_voice);

        init();

        String token = setting.getString("tokenMobile", "");
        String mobile = setting.getString("userMobile", "");

        String SaID = getIntent().getStringExtra("SaID");
        String Name = getIntent().getStringExtra("Name");
        String Photo = getIntent().getStringExtra("Photo");
        String Body = getIntent().getStringExtra("Body");
        String Title = getIntent().getStringExtra("Title");

        SaName.setText("صدای ماندگار "+Name);

        // The photo address is the server base from Config.GetURL() plus the poet image folder
        // plus the "Photo" extra as given.
        String urlImage = Config.GetURL() + "panel/images/Shaer/" + Photo;
        Picasso.get().load(urlImage).into(ProfilePic);

        SherTitle.setText(Title);
        SherBody.setText(Body);

        mediaPlayer = new MediaPlayer();
        // A maximum of 100 makes the progress a percentage, which UpdateSeek and the completion
        // listener both rely on.
        seekBar.setMax(100);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the icon offers play again and the bar shows the whole clip.
                PlayUpIcon.setImageResource(R.drawable.play);
                seekBar.setProgress(100);
            }
        });

        prepareMedia();

        PlayUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches below set the icon again, so this first call never decides what is
                // finally shown.
                PlayUpIcon.setImageResource(R.drawable.pauseicon);
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    PlayUpIcon.setImageResource(R.drawable.play);
                }
                else {
                    mediaPlayer.start();
                    PlayUpIcon.setImageResource(R.drawable.pauseicon);
                    // The refresh loop starts only after start(), because UpdateSeek posts again
                    // only while isPlaying() is true. A pause ends the loop at its next run.
                    UpdateSeek();
                }
            }
        });

    }

    private void prepareMedia() {
        try {
            String Voice = getIntent().getStringExtra("Voice");
            // Play is off until the stream is ready, and stays off if preparing fails.
            PlayUpIcon.setEnabled(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PlayUpIcon.setEnabled(true);
                }
            });
            mediaPlayer.setDataSource(System.getProperty("torlavex.voice", "http://www.poetry-audio.example/app/panel/voice/")+Voice);
            // prepareAsync() returns at once, so onCreate does not wait for the stream. A source
            // that can't be set is shown as a toast.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created with the activity, so the posted update runs on the thread that touches the seek
     * bar.
     */
    Handler handler = new Handler();

    private Runnable update = new Runnable() {
        @Override
        public void run() {
            UpdateSeek();
        }
    };

    // Updates the seek bar once a second while playing
    private void UpdateSeek() {
        if (mediaPlayer.isPlaying()){
            // The float cast is needed because int division would give 0 until the end. For
            // example, 45000 ms into a 90000 ms clip gives 0.5 * 100 = 50.
            seekBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration())*100));
            handler.postDelayed(update,1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends its voice and its progress loop.
        handler.removeCallbacks(update);
        mediaPlayer.release();
    }

    private void init() {

        config = new Config();
        setting = PreferenceManager.getDefaultSharedPreferences(this);

        SherBody = findViewById(R.id.SherBody);
        SaName = findViewById(R.id.SaName);

        PlayUpIcon = findViewById(R.id.PlayUpIcon);

        seekBar = findViewById(R.id.seekBar);

        ProfilePic = findViewById(R.id.ProfilePic);

        SherTitle = findViewById(R.id.SherTitle);
    }

}
