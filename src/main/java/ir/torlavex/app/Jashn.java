/*
 * Shows a single-column list of items fetched page by page from the server's GetJashn endpoint.
 * onCreate asks for the first page, the scroll listener asks for later pages, and a swipe refresh
 * cancels the request in flight, empties the list and asks again. Every request goes through
 * getjashnList, which keeps its handle in request. A reply whose count_row is above zero goes to
 * render_Page, which appends its rows to the list shared with the adapter and attaches the adapter
 * to the view.
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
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

public class Jashn extends AppCompatActivity {

    SharedPreferences setting;
    Config config = new Config();
    RecyclerView RecyclerViewListItems = null;
    SwipeRefreshLayout SwipeRefreshIc = null;
    /**
     * Page sent by the first load and by refresh; nothing in this class changes it, so a refresh
     * always asks for page 1.
     */
    int page = 1;
    private EndlessRecyclerViewScrollListener scrollListener;
    // The list request on its way, called off by a refresh.
    private RequestHandle request;
    /**
     * The adapter keeps this same list, so its insert and clearData change what is held here.
     */
    ArrayList<Jashn_Objitems> data = new ArrayList<Jashn_Objitems>();
    Jashn_Adapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jashn);
        init();
        String token = setting.getString("tokenMobile", "");
        String Mobile = setting.getString("userMobile", "");
        String SaId = setting.getString("SaID", "");
        Animation myanimation = AnimationUtils.loadAnimation(this,
                R.anim.sample_anim_detail);
        Animation myMovingAnimation = AnimationUtils.loadAnimation(this,
                R.anim.lefttoright);
        Animation myanimationDetail = AnimationUtils.loadAnimation(this,
                R.anim.sample_anim_detail);
        // The adapter gets the application context, which is why its click handler has to start
        // the detail screen in a new task.
        adapter = new Jashn_Adapter(getApplicationContext(), data);
        RecyclerViewListItems = findViewById(R.id.RecyclerViewList);
        SwipeRefreshIc = findViewById(R.id.SwipeRefreshIc);
        // A span count of 1 gives one item per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        RecyclerViewListItems.setLayoutManager(gridLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                RequestParams p = new RequestParams();
                p.put("page", page);
                getjashnList(p);
            }
        };

        this.SwipeRefreshIc.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is stopped at once, not when the new page arrives.
                        SwipeRefreshIc.setRefreshing(false);
                        // A page still on its way would land after the clear, so it is called off.
                        request.cancel(true);
                        adapter.clearData();
                        RequestParams p = new RequestParams();
                        p.put("page", page);
                        getjashnList(p);

                    }
                }
        );

        RecyclerViewListItems.addOnScrollListener(scrollListener);

        // The first page is requested once, as the activity is created.
        RequestParams p = new RequestParams();
        p.put("page", page);
        getjashnList(p);
    }

    private void init() {
        setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    private void getjashnList(RequestParams p) {

        AsyncHttpClient client = new AsyncHttpClient();
        // Each call replaces the stored handle, so refresh can only cancel the latest request.
        request = client.post(config.GetURL() + "?do=GetJashn", p, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                config.LogE("onStart");
                // called before request is started
            }

            @Override
            public void onFinish() {
                // called when request is finished
                config.LogE("onFinish");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    config.LogE("onSuccess");
                    // getString and getInt throw when a key is missing; the catch below then drops
                    // the whole reply and nothing is rendered.
                    String Status = response.getString("status");
                    int count_row = response.getInt("count_row");
                    String msg = response.getString("msg");
                    // A reply with count_row 0 leaves the list as it is.
                    if (count_row > 0) {
                        render_Page(response);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failed request is only logged; the list keeps what it showed.
                config.LogE("onFailure");

            }
        });
    }

    private void render_Page(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            // new items are appended after the ones already shown
            int PostionLoc = adapter.getItemCount();
            // With 10 items shown and 5 rows received, the rows are inserted at positions 10 to
            // 14, each with its own insert notification.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                Jashn_Objitems objitems = new Jashn_Objitems();
                // getString throws on a missing key, which ends the loop; rows already inserted
                // stay in the list.
                objitems.ZAdsID = objJson.getString("JaID");
                objitems.ZEndDay = objJson.getString("JaEkte");
                objitems.ZTel = objJson.getString("JaTel");
                objitems.ZStartDay = objJson.getString("JaStart");
                objitems.ZPhoto = objJson.getString("JaPhoto");
                objitems.ZDesc = objJson.getString("JDesc");
                objitems.ZNaSite = objJson.getString("JaSite");
                objitems.ZTitr = objJson.getString("Jatitle");
                objitems.ZFirstDesc = objJson.getString("JafirstDesc");
                objitems.ZMohlat = objJson.getString("JaMohlat");
                adapter.insert(PostionLoc, objitems);
                PostionLoc++;
            }
        } catch (Exception n) {

        }
        // onCreate never attaches the adapter, so the first batch rendered here is what
        // attaches it, even when a row misses a key.
        RecyclerViewListItems.setAdapter(adapter);
    }


}
