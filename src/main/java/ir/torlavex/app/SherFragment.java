/*
 * Shows fourteen category cards and turns each tap into a launch of Sher_Type_List. onCreateView
 * inflates sher_fragment, reads several stored preference values and an "FID" extra from the host
 * activity's intent, then looks up every card by id and gives it its own click listener. Each
 * listener builds a fresh Intent carrying two string extras, "type" holding an ASCII key and
 * "typeName" holding a Persian label, and starts the activity. No state passes between taps; the
 * card fields are bound once per view creation.
 */
package ir.torlavex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

public class SherFragment extends Fragment {
    /**
     * Assigned in onCreateView from the default shared preferences of the fragment's context and
     * read only there.
     */
    SharedPreferences setting;
    /**
     * One field per category card, each bound in onCreateView and given its own listener, so a new
     * category needs a field, a findViewById line and a listener; an id missing from the layout
     * leaves its field null, and the setOnClickListener call on it throws.
     */
    CardView hamasiBox, asheghaneh, madhiBox, talimiBox, diniBox, erfaniBox ,enteghadiBox,marsiehBox ,ghesasiBox,vasfiBox,monazerehBox,amianehBox,tanzBox,otherBox;
    Config config=null;

    /**
     * Inflates with attachToRoot false because the fragment framework adds the returned view to
     * container itself; attaching here as well would add it twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sher_fragment, container, false);



        // getContext() is the attached host while onCreateView runs; each of the four lookups
        // falls back to an empty string when its key was never stored.
        setting = PreferenceManager.getDefaultSharedPreferences(getContext());
        String token = setting.getString("tokenMobile", "");
        String userName = setting.getString("userName", "");
        String userMobile = setting.getString("userMobile", "");
        String FoodCode = setting.getString("FoodCode", "");

        // getActivity() is the host activity, so this reads the extra from the Intent that started
        // it, and the result is null when that Intent has no "FID" extra.
        String FID = getActivity().getIntent().getStringExtra("FID");




        hamasiBox        = view.findViewById(R.id.hamasiBox);
        // Here the field name and the id differ: the field asheghaneh is bound to
        // R.id.asheghanehBox, while every other field carries the same name as its id.
        asheghaneh        = view.findViewById(R.id.asheghanehBox);
        madhiBox        = view.findViewById(R.id.madhiBox);
        erfaniBox        = view.findViewById(R.id.erfaniBox);
        diniBox        = view.findViewById(R.id.diniBox);
        talimiBox        = view.findViewById(R.id.talimiBox);
        enteghadiBox        = view.findViewById(R.id.enteghadiBox);
        marsiehBox        = view.findViewById(R.id.marsiehBox);
        ghesasiBox        = view.findViewById(R.id.ghesasiBox);
        vasfiBox        = view.findViewById(R.id.vasfiBox);
        monazerehBox        = view.findViewById(R.id.monazerehBox);
        amianehBox        = view.findViewById(R.id.amianehBox);
        tanzBox        = view.findViewById(R.id.tanzBox);
        otherBox        = view.findViewById(R.id.otherBox);



        // Every listener below follows one pattern: a new Intent on each tap, so extras from one
        // tap never carry into the next, with a short key under "type" and a Persian label under
        // "typeName".
        hamasiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","hamasi");
                intentProfile.putExtra("typeName","حماسی");
                startActivity(intentProfile);

            }
        });

        asheghaneh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                // This card sends the key "ashegh", which is shorter than its field name
                // asheghaneh, so any code matching on the key must use "ashegh".
                intentProfile.putExtra("type","ashegh");
                intentProfile.putExtra("typeName","غنایی عاشقانه");
                startActivity(intentProfile);

            }
        });
        madhiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","madhi");
                intentProfile.putExtra("typeName","مدحی");
                startActivity(intentProfile);
            }
        });

        erfaniBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                // The erfani card shares the first word of its label with the ashegh card but
                // sends a different key, so the two lead to different lists.
                intentProfile.putExtra("type","erfani");
                intentProfile.putExtra("typeName","غنایی عرفانی");
                startActivity(intentProfile);
            }
        });

        diniBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","dini");
                intentProfile.putExtra("typeName","دینی");
                startActivity(intentProfile);
            }
        });
        talimiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","talimi");
                intentProfile.putExtra("typeName","تعلیمی");
                startActivity(intentProfile);
            }
        });
        enteghadiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","enteghadi");
                intentProfile.putExtra("typeName","انتقادی");
                startActivity(intentProfile);
            }
        });
        marsiehBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","marsieh");
                intentProfile.putExtra("typeName","مرثیه");
                startActivity(intentProfile);
            }
        });
        ghesasiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","ghesasi");
                intentProfile.putExtra("typeName","قصصی");
                startActivity(intentProfile);
            }
        });
        vasfiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","vasfi");
                intentProfile.putExtra("typeName","وصفی");
                startActivity(intentProfile);
            }
        });
        monazerehBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","monazereh");
                intentProfile.putExtra("typeName","مناظره");
                startActivity(intentProfile);
            }
        });
        amianehBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","amianeh");
                // This label is longer than the others and holds two words joined by a
                // conjunction; only the key "amianeh" travels as the identifier.
                intentProfile.putExtra("typeName","عامیانه و محلی");
                startActivity(intentProfile);
            }
        });
        tanzBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","tanz");
                intentProfile.putExtra("typeName","طنز");
                startActivity(intentProfile);
            }
        });
        otherBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext() is evaluated at tap time, so it gives the host the fragment is
                // attached to when the user taps, not when the listener was created.
                Intent intentProfile = new Intent(getContext(), Sher_Type_List.class);
                intentProfile.putExtra("type","other");
                intentProfile.putExtra("typeName","با موضوعات مختلف");
                startActivity(intentProfile);
            }
        });

        // The returned view becomes the fragment's root; the card fields keep references into it
        // until the next onCreateView rebinds them.
        return view;
    }

}
