/*
 * Shows a searchable, paged list of Shaer_ObjItem rows fetched from the getShaers action.
 * onCreateView wires the search box, a one-column grid, an endless-scroll listener that asks for
 * further pages and a swipe refresh that empties everything and reloads; it then requests the
 * first page itself. Each reply goes from getShaerList to render_Page, which appends rows to data
 * and hands the adapter a filtered copy that matches the current query. data is the list all of
 * these share, while the adapter keeps its own copy after its first getFilter call.
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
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

public class ShaerFragment extends Fragment {


    SearchView searchview;
    SharedPreferences setting;
    Config config = new Config();
    RecyclerView RecyclerViewListItems = null;
    SwipeRefreshLayout SwipeRefreshIc = null;
    private EndlessRecyclerViewScrollListener scrollListener;
    // The list request on its way, called off by a refresh.
    private RequestHandle request;
    int page = 1;
    /**
     * Every row loaded so far, in the server's order. The search reads from this list, and the
     * adapter shows a copy of the rows that match it.
     */
    ArrayList<Shaer_ObjItem>data = new ArrayList<>();
    Shaer_Adapter adapter = null;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shaer_fragment,container,false);

        setting = PreferenceManager.getDefaultSharedPreferences(getContext());
        setting.getString("tokenMobile","");
        setting.getString("userName","");
        setting.getString("userMobile","");


        searchview = view.findViewById(R.id.ShaerSearch);

        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The search covers only what has been loaded so far, and no page is asked while
                // a query is shown.
                RecyclerViewListItems.removeOnScrollListener(scrollListener);
                // Removing first keeps the listener from being added twice when the query is
                // emptied more than once.
                if (s.isEmpty()) RecyclerViewListItems.addOnScrollListener(scrollListener);
                // Matches are taken from data, not from the adapter's copy, so deleting letters
                // brings rows back.
                ArrayList<Shaer_ObjItem> FItems = filter(data,s);
                adapter.getFilter(FItems);
                return true;
            }
        });

        adapter = new Shaer_Adapter(getContext(),data);
        RecyclerViewListItems = view.findViewById(R.id.RecyclerViewList);
        SwipeRefreshIc = view.findViewById(R.id.SwipeRefreshIc);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),1);
        RecyclerViewListItems.setLayoutManager(layoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager){
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                RequestParams params = new RequestParams();

                params.put("page",page);
                getShaerList(params);
            }
        };


        SwipeRefreshIc.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, not when the reload finishes.
                SwipeRefreshIc.setRefreshing(false);
                // A page still on its way would land after the clear, so it is called off.
                request.cancel(true);
                // The adapter's list is cleared with a removal notice before data, since after the
                // first filter the two are separate lists.
                adapter.clearData();
                data.clear();
                scrollListener.resetState();
                RequestParams params = new RequestParams();
                // page holds 1 and nothing here changes it, so the first load and every refresh
                // ask for page 1.
                params.put("page",page);

                getShaerList(params);
            }
        });

        RecyclerViewListItems.addOnScrollListener(scrollListener);
        RequestParams params = new RequestParams();
        params.put("page",page);
        getShaerList(params);


        return view;
    }

    private void getShaerList(RequestParams params){

        AsyncHttpClient client = new AsyncHttpClient();
        request = client.post(Config.GetURL()+"?do=getShaers",params,new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // status and msg are read only for their check: a reply missing either throws,
                    // and nothing is rendered.
                    response.getString("status");
                    int count = response.getInt("count_row");
                    response.getString("msg");

                    // A reply with count_row 0 leaves the list as it is; any parse error ends in
                    // the empty catch with nothing shown.
                    if (count > 0) {
                        render_Page(response);
                    }
                }catch (Exception ex){

                }
            }

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Config.LogE("onFailure");
            }

        });

    }
    /**
     * Appends each row of the data array to data, then reattaches the adapter and reapplies the
     * current query, so a new page shows only those of its rows that match what is typed.
     */
    private void render_Page(JSONObject Content) {

        try {
            JSONArray MyArray = Content.getJSONArray("data");
            // index starts at the current size, so rows land after those already loaded: with 20
            // loaded, a page of 10 fills positions 20 to 29.
            int index = data.size();
            for (int i = 0; i < MyArray.length(); i++) {
                JSONObject jsonObject = MyArray.getJSONObject(i);
                Shaer_ObjItem item = new Shaer_ObjItem();
                // Every key is required. One missing key stops the rest of the page and keeps the
                // items already inserted, which still show. The keys follow the server's
                // spelling, such as "BriYear" and "BiMount".
                item.SaID = jsonObject.getString("SaID");
                item.RegisterShamsi = jsonObject.getString("RegisterShamsi");
                item.SaCity = jsonObject.getString("SaCity");
                item.SaName = jsonObject.getString("SaName");
                item.SaTakhalos = jsonObject.getString("SaTakhalos");
                item.SaPhoto = jsonObject.getString("SaPhoto");
                item.SaEmtiaz = jsonObject.getString("SaEmtiaz");
                item.SaBio = jsonObject.getString("SaBio");
                item.SaCountView = jsonObject.getString("CountView");
                item.BirthYear = jsonObject.getString("BriYear");
                item.BirthMounth = jsonObject.getString("BiMount");
                item.BirthDay = jsonObject.getString("BiDay");
                item.SaSabegheh = jsonObject.getString("SaSabegheh");
                item.SaZendegi = jsonObject.getString("SaZendegi");
                item.SaQR = jsonObject.getString("SaQR");
                item.SaSath = jsonObject.getString("SaSath");
                item.SaMobile = jsonObject.getString("saMobile");
                item.ShowMobile = jsonObject.getString("showMobile");


                data.add(index, item);
                index++;
            }

        } catch (Exception ex) {

        }
        RecyclerViewListItems.setAdapter(adapter);
        // The query is read here, so text typed before the reply arrives still applies to the new
        // rows.
        adapter.getFilter(filter(data, searchview.getQuery().toString()));

    }

    /**
     * Keeps, in their order, the rows whose id, name, city, SaTakhalos or RegisterShamsi contains
     * the query; all fields but the id are lowercased along with the query. An empty query is
     * contained in every string, so it keeps every row.
     */
    private ArrayList<Shaer_ObjItem> filter(List<Shaer_ObjItem> fields,String query){
        query = query.toLowerCase();
        final ArrayList<Shaer_ObjItem> FilterItems = new ArrayList<>();

        for(Shaer_ObjItem obj : fields){

            final String ID_Text = obj.SaID;
            final String Name_Text = obj.SaName.toLowerCase();
            final String City_Text = obj.SaCity.toLowerCase();
            final String Takhalos_Text = obj.SaTakhalos.toLowerCase();
            final String Register_Text = obj.RegisterShamsi.toLowerCase();


            if(ID_Text.contains(query) || Name_Text.contains(query) || City_Text.contains(query) || Takhalos_Text.contains(query) || Register_Text.contains(query)){
                FilterItems.add(obj);
            }

        }

        return FilterItems;
    }

}
