/*
 * Shows the list the server returns for the SaID intent extra, and checks expiry before letting
 * the user open the register screen. onCreate wires the views and posts page 1 to the getShers
 * endpoint. getSherList keeps the request handle, and render_Page appends each returned row
 * through the adapter, which holds the same ArrayList as the data field. The scroll listener
 * requests further pages. A swipe refresh cancels the pending request, empties the list and asks
 * for page 1 again. The register button first posts the stored token to GetExpireDays, then opens
 * the register screen or a renewal dialog depending on the status.
 */
package ir.torlavex.app;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sher_Panel extends AppCompatActivity {

    SearchView searchview;
    Button RegistersherBTN,TamdidBTN;
    SharedPreferences setting;
    /**
     * Request code sent with the RECORD_AUDIO permission request, so the permission reply can be
     * matched to it.
     */
    private static int MIC_PER_Code=200;
    Config config=null;
    RecyclerView RecyclerViewListItems = null;
    SwipeRefreshLayout SwipeRefreshIc = null;
    private EndlessRecyclerViewScrollListener scrollListener;
    // The list request on its way, called off by a refresh.
    private RequestHandle request;
    /**
     * Page sent by the first load and by refresh. Nothing here changes it, so both always ask for
     * page 1; later pages take their number from the scroll listener instead.
     */
    int page=1;
    /**
     * Backing list given to the adapter, which keeps this same reference, so rows inserted through
     * the adapter also show up here.
     */
    ArrayList<Sher_ObjItem> data = new ArrayList<>();
    Sher_Panel_Adapter adapter = null;
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sher_panel);
        // init must run first, since it sets setting and RegistersherBTN, which the next lines
        // use.
        init();

    // Read once at creation and captured by the click handler, so a token saved later is not sent
    // until the activity is recreated.
    String Tok=setting.getString("tokenMobile","");
    String Usr=setting.getString("userMobile","");
    // Sent with every list request; getStringExtra returns null when the extra is missing.
    String saID=getIntent().getStringExtra("SaID");

    RegistersherBTN.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            RequestParams parms=new RequestParams();
            parms.put("Token",Tok);

            CheckExpire(parms);

        }
    });
       adapter = new Sher_Panel_Adapter(getApplicationContext(), data);
       RecyclerViewListItems = findViewById(R.id.RecyclerViewList);
       SwipeRefreshIc = findViewById(R.id.SwipeRefreshIc);

       // A span count of 1 lays the grid out as a single column.
       GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);

       RecyclerViewListItems.setLayoutManager(mLayoutManager);
       // The page argument of onLoadMore comes from the listener and shadows the page field. Each
       // call posts that page with the same saID.
       scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
           @Override
           public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
               RequestParams params = new RequestParams();
               params.put("page", page);
               params.put("saID", saID);
               getSherList(params);
           }

       };

       SwipeRefreshIc.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
               // Hides the spinner at once instead of waiting for the reload to finish.
               SwipeRefreshIc.setRefreshing(false);
               // A page still on its way would land after the clear, so it is called off.
               request.cancel(true);
               adapter.clearData();
               RequestParams params = new RequestParams();
               params.put("page", page);
               params.put("saID", saID);
               getSherList(params);

           }
       });
       RecyclerViewListItems.addOnScrollListener(scrollListener);
       // First load, which also sets request before any refresh can run, so the cancel in
       // onRefresh has a handle to call.
       RequestParams params=new RequestParams();
       params.put("page", page);
       params.put("saID", saID);
       getSherList(params);
   }



    private void CheckExpire(RequestParams parms) {

        // Shows a waiting label and blocks further taps while the check runs. Both success
        // branches below restore the label and enable the button again.
        RegistersherBTN.setText("لطفا صبر کنید...");
        RegistersherBTN.setEnabled(false);

        AsyncHttpClient client=new AsyncHttpClient();
        // The reply is read as JSON with status and msg keys. A missing key throws, and the catch
        // below drops the whole response.
        client.post(Config.GetURL()+"?do=GetExpireDays",parms,new JsonHttpResponseHandler(){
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
                    RegistersherBTN.setEnabled(false);
                    Config.LogE("onSuccess");

                    String status=response.getString("status");
                    String msg=response.getString("msg");

                    // Status "1" opens the register screen. Any other status shows the renewal
                    // dialog, whose button opens the credit screen (Calender).
                    if(status.equals("1")) {

                        RegistersherBTN.setText("+ ثبت شعر");
                        RegistersherBTN.setEnabled(true);

                        // Read from the intent again, because the onCreate local is not in scope
                        // here.
                        String saID=getIntent().getStringExtra("SaID");

                        Intent intent=new Intent(getApplicationContext(),Sher_Register.class);
                        intent.putExtra("SaID",saID);
                        startActivity(intent);
                        overridePendingTransition(R.anim.sample_anim,R.anim.entry);

                    }else {

                        RegistersherBTN.setText("+ ثبت شعر");
                        RegistersherBTN.setEnabled(true);

                        // The dialog view is inflated fresh on each call, so TamdidBTN always
                        // points at the button of the latest dialog.
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Sher_Panel.this);
                        View mView = getLayoutInflater().inflate(R.layout.tamdiddialog, null);

                        TamdidBTN = mView.findViewById(R.id.TamdidBTN);

                        TamdidBTN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(getApplicationContext(),Calender.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.sample_anim,R.anim.fade_out);
                            }
                        });

                        mBuilder.setView(mView);
                        mBuilder.create();
                        mBuilder.show();

                    }

                } catch (Exception e) {

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Config.LogE("onFailure");


            }

        });

    }

    /**
     * True only when the device reports the microphone system feature.
     */
    public boolean IsMicrophone(){

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE))
            return false;

        return true;
    }

    private void getMicPermisiion(){

        // Prompts only while the permission is denied; if it is already granted, nothing is asked.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_DENIED){

            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},MIC_PER_Code);
        }
    }

    private void getSherList(RequestParams parms) {

        AsyncHttpClient client = new AsyncHttpClient();
        // The handle is kept so onRefresh can cancel it. Each call overwrites it, so only the
        // latest request can be cancelled.
        request = client.post(Config.GetURL()+"?do=getShers", parms, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    String status = response.getString("status");
                    int rowCount = response.getInt("count_row");
                    String msg = response.getString("msg");

                    // A reply with zero rows renders nothing and leaves the current list as it is.
                    if (rowCount > 0) {

                        render_Page(response);

                    }

                } catch (Exception e) {



                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Config.LogE("onFailure");
            }
        });

    }

    private void render_Page(JSONObject response) {

        try {

            JSONArray jsonArray = response.getJSONArray("data");
            // Rows go after the current ones: with 10 rows shown and a page of 3, they land at
            // positions 10, 11 and 12.
            int size = adapter.getItemCount();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject json = jsonArray.getJSONObject(i);

                Sher_ObjItem obj = new Sher_ObjItem();

                obj.SeID = json.getString("SeID");
                obj.SaID = json.getString("SaID");
                obj.SeTitle = json.getString("SeTitle");
                obj.SeBody = json.getString("SeBody");
                obj.SeDate = json.getString("SeDate");
                obj.Sesabk = json.getString("SeSabk");
                obj.SeGhaleb = json.getString("SeGhaleb");
                obj.SeType = json.getString("SeType");
                obj.SeQR = json.getString("SeQR");
                obj.SeEmtiaz = json.getString("SeEmtiaz");

                // From here on, the JSON keys differ from the names of the fields they fill.
                obj.SeStatus = json.getString("SatusConf");
                obj.SeStatusMsg = json.getString("StatusMsg");
                obj.SaName = json.getString("ShaerName");
                obj.SaPhoto = json.getString("ShaerPhoto");
                obj.SeVoice= json.getString("voice");

                // Each row is inserted as soon as it is parsed. If a later row lacks a key, the
                // exception stops the loop, but rows already inserted stay.
                adapter.insert(size++, obj);

            }


        } catch (Exception e) {

        }
        // The adapter is attached only here, so the RecyclerView has no adapter until a reply with
        // rows arrives.
        RecyclerViewListItems.setAdapter(adapter);
    }

    private void init() {

        config=new Config();
        // Default shared preferences of the app, where onCreate looks up tokenMobile and
        // userMobile.
        setting= PreferenceManager.getDefaultSharedPreferences(this);

        RegistersherBTN=findViewById(R.id.RegistersherBTN);
    }
}
