/*
 * Shows one item's title, description and first description, and loads its photo with Picasso from
 * the server's jashn image folder. The item arrives as the serializable extra FieldsItemDetails
 * set by the list adapter's click handler, and init has to run after setContentView so its view
 * lookups find the layout.
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class Jashn_Detail extends AppCompatActivity {
    Config config = new Config();
    SharedPreferences setting;
    TextView NamayesTitr, NamDesc, FirstDesc;
    Jashn_Objitems data;
    ImageView imgAdsNama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jashn_detail);
        init();
        Animation myanimation = AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);

        Animation myMovingAnimation = AnimationUtils.loadAnimation(this, R.anim.lefttoright);
        Animation myanimationDetail = AnimationUtils.loadAnimation(this, R.anim.sample_anim_detail);
        // The cast expects the extra the list adapter puts under this key; without it data is
        // null.
        data = (Jashn_Objitems) getIntent().getSerializableExtra("FieldsItemDetails");
        NamayesTitr.setText(data.ZTitr);
        NamDesc.setText(data.ZDesc);
        FirstDesc.setText(data.ZFirstDesc);

        String PhotoURL = config.GetURL() + "panel/images/jashn/" + data.ZPhoto;
        Picasso.get().load(PhotoURL).into(imgAdsNama);

    }

    private void init() {
        setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These lookups return null unless setContentView has already run.
        imgAdsNama = findViewById(R.id.imgAdsNama);
        NamayesTitr = findViewById(R.id.NamayesTitr);
        NamDesc = findViewById(R.id.NamDesc);
        FirstDesc = findViewById(R.id.FirstDesc);


    }
}
