/*
 * Shows the confirmed poems for the "SaID" intent extra in a single-column list, fetched page by
 * page by POSTing page and saID to Config.GetURL() with "?do=getConfirmShers". An endless scroll
 * listener asks for further pages, and pull-to-refresh cancels the pending request, clears the
 * list and starts again. Every fetched row is kept in data. The search box never queries the
 * server; it filters data locally, and render_Page reapplies the current query whenever a page
 * arrives.
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SearchView;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sher_Shaer_List extends AppCompatActivity {

    Config config = null;
    SharedPreferences setting;

    RecyclerView RecyclerViewListItems = null;
    SwipeRefreshLayout SwipeRefreshIc = null;
    SearchView searchview;

    private EndlessRecyclerViewScrollListener scrollListener;
    // The list request on its way, called off by a refresh.
    private RequestHandle request;
    /**
     * Never changed in this class, so the first load and each refresh ask for page 1; later pages
     * use the number the scroll listener passes in.
     */
    int page = 1;
    /**
     * The full set of loaded rows; what the adapter shows is a filtered list built from it.
     */
    ArrayList<Sher_ObjItem> data = new ArrayList<>();
    Sher_Public_Adapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sher_list);

        init();

        setting.getString("tokenMobile", "");
        setting.getString("userMobile", "");
        String saID = getIntent().getStringExtra("SaID");


        searchview = findViewById(R.id.ShaerSearch);
        // The listener uses fields assigned further down, but it only runs on text changes, after
        // onCreate has finished.
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is left to SearchView's default handling; filtering already happened
                // on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No page is asked while a query is shown.
                RecyclerViewListItems.removeOnScrollListener(scrollListener);
                // Removing first, then adding back only for an empty query, keeps the listener
                // from being attached twice.
                if (newText.isEmpty()) RecyclerViewListItems.addOnScrollListener(scrollListener);
                ArrayList<Sher_ObjItem> filterList = filter(data, newText);
                adapter.getFilter(filterList);
                return true;
            }
        });


        adapter = new Sher_Public_Adapter(getApplicationContext(), data);

        RecyclerViewListItems = findViewById(R.id.RecyclerViewList);
        SwipeRefreshIc = findViewById(R.id.SwipeRefreshIc);

        GridLayoutManager gridLayoutManagerA = new GridLayoutManager(getApplicationContext(), 1);

        RecyclerViewListItems.setLayoutManager(gridLayoutManagerA);

        // The page parameter here shadows the field, so the listener's own count is what gets
        // sent.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManagerA) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                RequestParams params1 = new RequestParams();

                params1.put("page", page);
                params1.put("saID", saID);

                getSherList(params1);

            }
        };


        SwipeRefreshIc.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is dismissed at once rather than when the reply arrives.
                SwipeRefreshIc.setRefreshing(false);
                // A page still on its way would land after the clear, so it is called off.
                request.cancel(true);
                adapter.clearData();
                data.clear();
                scrollListener.resetState();

                RequestParams params1 = new RequestParams();
                params1.put("page", page);
                params1.put("saID", saID);

                getSherList(params1);

            }
        });

        RecyclerViewListItems.addOnScrollListener(scrollListener);


        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("saID", saID);

        getSherList(params);
    }

    private void getSherList(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        // Only the newest handle is kept, so a refresh cancels just the most recent request.
        request = client.post(Config.GetURL() + "?do=getConfirmShers", params, new JsonHttpResponseHandler() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // A missing status, count_row or msg key throws and is swallowed, so that page
                    // is skipped without notice; a count of 0 also renders nothing.
                    response.getString("status");
                    int count = response.getInt("count_row");
                    response.getString("msg");

                    if (count > 0) {
                        render_Page(response);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Config.LogE("onFailure");
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void render_Page(JSONObject data_response) {

        try {
            JSONArray jsonArray = data_response.getJSONArray("data");
            // New rows go after the loaded ones. With 20 loaded and 10 received, they land at
            // positions 20 to 29; those that match the search show.
            int start = data.size();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Sher_ObjItem item = new Sher_ObjItem();

                // getString throws on a missing key, ending this loop. Rows already inserted stay
                // and show.
                item.SeID = json.getString("SeID");
                item.SaID = json.getString("SaID");
                item.SeTitle = json.getString("SeTitle");
                item.SeBody = json.getString("SeBody");
                item.SeDate = json.getString("SeDate");
                item.Sesabk = json.getString("SeSabk");
                item.SeGhaleb = json.getString("SeGhaleb");
                item.SeType = json.getString("SeType");
                item.SeQR = json.getString("SeQR");
                item.SeEmtiaz = json.getString("SeEmtiaz");
                item.SeStatus = json.getString("SatusConf");
                item.SeStatusMsg = json.getString("StatusMsg");
                item.SaName = json.getString("ShaerName");
                item.SaPhoto = json.getString("ShaerPhoto");
                item.CountView = json.getString("CountView");
                item.SeVoice = json.getString("voice");

                this.data.add(start, item);
                start++;

            }

        } catch (Exception e) {
        }
        // The adapter is set again after each page, then given the rows matching whatever is in
        // the search box now.
        RecyclerViewListItems.setAdapter(adapter);
        adapter.getFilter(filter(data, searchview.getQuery().toString()));
    }

    private void init() {

        config = new Config();
        setting = PreferenceManager.getDefaultSharedPreferences(this);
    }


    /**
     * Case-insensitive substring match over seven fields: owner name, ID, title, form, style, type
     * and body. An empty query is contained in every string, so it returns all rows in their
     * original order. Example: the query "AB" lowercases to "ab" and keeps a row titled "xabx".
     */
    private ArrayList<Sher_ObjItem> filter(List<Sher_ObjItem> dataItem, String query) {
        query = query.toLowerCase();
        final ArrayList<Sher_ObjItem> filteredList = new ArrayList<>();

        for (Sher_ObjItem model : dataItem) {
            final String SaName = model.SaName.toLowerCase();
            final String SeID = model.SeID.toLowerCase();
            final String SeTitle = model.SeTitle.toLowerCase();
            final String SeGhaleb = model.SeGhaleb.toLowerCase();
            final String Sesabk = model.Sesabk.toLowerCase();
            final String SeType = model.SeType.toLowerCase();
            final String SeBody = model.SeBody.toLowerCase();

            if (SaName.contains(query) || SeID.contains(query) || SeTitle.contains(query) || SeGhaleb.contains(query) || SeType.contains(query) || SeBody.contains(query)
                    || Sesabk.contains(query)) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }

}
