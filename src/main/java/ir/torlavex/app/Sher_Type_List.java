package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SearchView;
import android.widget.TextView;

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

/**
 * Shows the poems of one type, given by the "type" intent extra. Server pages are added to the
 * loaded rows, and the search box filters only what has already been loaded.
 */
public class Sher_Type_List extends AppCompatActivity {

    Config config = null;

    TextView SherType;
    SharedPreferences setting;
    SearchView searchview;
    RecyclerView RecyclerViewListItems = null;
    SwipeRefreshLayout SwipeRefreshIc = null;

    int page = 1;

    private EndlessRecyclerViewScrollListener scrollListener;
    // The list request on its way, called off by a refresh.
    private RequestHandle request;

    ArrayList<Sher_ObjItem> data = new ArrayList<Sher_ObjItem>();
    Sher_Public_Adapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sher_type_list);

        init();

        String token = setting.getString("tokenMobile", "");
        String mobile = setting.getString("userMobile", "");

        // Final so the scroll and refresh listeners below can send it with every page request.
        final String Type = getIntent().getStringExtra("type");
        String typeName = getIntent().getStringExtra("typeName");

        SherType.setText("اشعار "+typeName);

        searchview = findViewById(R.id.ShaerSearch);
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters the rows loaded so far, so typing sends no request and only loaded items
                // can match. No page is asked while a query is shown.
                RecyclerViewListItems.removeOnScrollListener(scrollListener);
                if (newText.isEmpty()) RecyclerViewListItems.addOnScrollListener(scrollListener);
                ArrayList<Sher_ObjItem> newList = filter(data, newText);
                adapter.getFilter(newList);

                return true;
            }
        });

        adapter = new Sher_Public_Adapter(getApplicationContext(), data);

        RecyclerViewListItems = findViewById(R.id.RecyclerViewList);
        SwipeRefreshIc = findViewById(R.id.SwipeRefreshIc);

        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);

        RecyclerViewListItems.setLayoutManager(manager);

        // The page parameter here hides the page field, so each request carries the listener's own
        // page number.
        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                RequestParams params = new RequestParams();
                params.put("page", page);
                params.put("type", Type);
                getSherList(params);
            }
        };

        SwipeRefreshIc.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner at once; it does not wait for the request below to finish.
                SwipeRefreshIc.setRefreshing(false);
                // A page still on its way would land after the clear, so it is called off.
                request.cancel(true);
                // Cleared first because render_Page inserts after the last loaded row; without
                // this, the refreshed page would follow the old rows.
                adapter.clearData();
                data.clear();
                scrollListener.resetState();
                RequestParams params = new RequestParams();
                // The page field is never changed in this class, so a refresh always asks for page
                // 1.
                params.put("page", page);
                params.put("type", Type);
                getSherList(params);
            }
        });
        RecyclerViewListItems.addOnScrollListener(scrollListener);

        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", Type);
        getSherList(params);

    }

    /**
     * Posts the params to getConfirmShersType. Rows are added only when count_row is above zero. A
     * JSON error is dropped without notice, and a failure is only logged.
     */
    private void getSherList(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();

        request = client.post(Config.GetURL() + "?do=getConfirmShersType",
                params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        try {
                            String status = response.getString("status");
                            int count_row = response.getInt("count_row");
                            String msg = response.getString("msg");
                            if (count_row > 0) {
                                render_Page(response);

                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String res, Throwable t) {
                        Config.LogE("onFailure");
                    }
                });
    }

    /**
     * Appends every element of the "data" array to the loaded rows and shows those that match the
     * search. Each listed key must be present. The first missing key throws and ends the loop, and
     * the items inserted before it stay in the list.
     */
    private void render_Page(JSONObject response) {
        try {

            JSONArray arrItems = response.getJSONArray("data");

            // Insertion starts at the current count. For example, a page of 10 arriving after 20
            // loaded items fills positions 20 to 29.
            int countposition = data.size();

            for (int i = 0; i < arrItems.length(); i++) {

                JSONObject c = arrItems.getJSONObject(i);

                Sher_ObjItem obj = new Sher_ObjItem();

                obj.SeID = c.getString("SeID");
                obj.SaID = c.getString("SaID");
                obj.SeTitle = c.getString("SeTitle");
                obj.SeBody = c.getString("SeBody");
                obj.SeDate = c.getString("SeDate");
                obj.Sesabk = c.getString("SeSabk");
                obj.SeGhaleb = c.getString("SeGhaleb");
                obj.SeType = c.getString("SeType");
                obj.SeQR = c.getString("SeQR");
                obj.SeEmtiaz = c.getString("SeEmtiaz");
                obj.SeStatus = c.getString("SatusConf");
                obj.SeStatusMsg = c.getString("StatusMsg");
                obj.SaName = c.getString("ShaerName");
                obj.SaPhoto = c.getString("ShaerPhoto");
                obj.CountView = c.getString("CountView");
                obj.SeVoice = c.getString("voice");

                data.add(countposition, obj);
                countposition++;


            }
        } catch (Exception e) {
        }
        // The adapter is set again after every page, not only after the first, and also when a
        // row misses a key.
        RecyclerViewListItems.setAdapter(adapter);
        adapter.getFilter(filter(data, searchview.getQuery().toString()));
    }

    private void init() {

        config = new Config();
        setting = PreferenceManager.getDefaultSharedPreferences(this);
        SherType = findViewById(R.id.SherType);
    }

    /**
     * Case-insensitive substring match over author name, id, title, form, style, type and body. An
     * empty query matches every item. A null in any of these fields throws.
     */
    private ArrayList<Sher_ObjItem> filter(List<Sher_ObjItem> models, String query) {
        // Both the query and the fields are lowercased with the default locale, so their cases
        // line up.
        query = query.toLowerCase();

        final ArrayList<Sher_ObjItem> filteredModelList = new ArrayList<>();
        for (Sher_ObjItem model : models) {
            final String text_Author = model.SaName.toLowerCase();
            final String text_Shomare = model.SeID.toLowerCase();
            final String text_Title = model.SeTitle.toLowerCase();
            final String text_GHaleb = model.SeGhaleb.toLowerCase();
            final String text_Sabk = model.Sesabk.toLowerCase();
            final String text_Type = model.SeType.toLowerCase();
            final String text_Body = model.SeBody.toLowerCase();

            if (text_Author.contains(query)||
                    text_Shomare.contains(query)||
                    text_Title.contains(query)||
                    text_GHaleb.contains(query)||
                    text_Type.contains(query)||
                    text_Body.contains(query)||
                    text_Sabk.contains(query))
            {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

}
