/*
 * Shows one poem's header details and a paged, pull-to-refresh list of its comments fetched from
 * the server. onCreate binds views through init, fills the header from the launching Intent's
 * extras, loads the poet photo with Picasso, then posts page 1 with the poem id SeID to the
 * getComments endpoint. Further pages are requested by an EndlessRecyclerViewScrollListener as the
 * list scrolls, and a swipe refresh clears the adapter and asks for the first page again. Each
 * successful response with a positive count_row goes through render_Page, which appends its items
 * after those the adapter already holds.
 */
package ir.torlavex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sher_Comments extends AppCompatActivity {
    /**
     * Supplies the server base URL through GetURL(), used both for the photo path and for the
     * comments endpoint.
     */
    Config config = new Config();
    SharedPreferences setting;
    TextView ShaID, SheID, SoraDate, SaName, Mobilee;
    Button SherTitle;
    CircleImageView ProfilePic;

    /**
     * Both are looked up in onCreate after init rather than inside it, and must be bound before
     * the listeners below use them.
     */
    RecyclerView RecyclerViewListItems = null;
    SwipeRefreshLayout SwipeRefreshIc = null;
    /**
     * Only read, never advanced here, so the first load and every refresh ask for page 1, while
     * later pages use the number the scroll listener passes to onLoadMore.
     */
    int page = 1;
    /**
     * Handed to Comment_Adapter when the adapter is built in onCreate.
     */
    ArrayList<Comment_ObjItem> data = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    // The list request on its way, called off by a refresh.
    private RequestHandle request;
    Comment_Adapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sher_comments);
        // init must run first: it sets setting and the header views that the following lines read
        // and write.
        init();

        String token = setting.getString("tokenMobile", "");
        String mobile = setting.getString("userMobile", "");

        // Each extra is null when the caller did not put it; SeID is the value every comment
        // request sends.
        String SaID=getIntent().getStringExtra("SaID");
        String SeID=getIntent().getStringExtra("SeID");
        String SoDate=getIntent().getStringExtra("SoDate");
        String ShaerName=getIntent().getStringExtra("SaName");
        String Title=getIntent().getStringExtra("Title");
        String Photo=getIntent().getStringExtra("Photo");



        Animation animation1
                = AnimationUtils
                .loadAnimation(this,
                        R.anim.sample_anim_detail);


        Animation animation
                = AnimationUtils
                .loadAnimation(this,
                        R.anim.lefttoright);

        Animation animation2
                = AnimationUtils
                .loadAnimation(this,
                        R.anim.sample_anim_detail);


        ProfilePic.setAnimation(animation1);


        // Each id and date value passes through Config.EnToFa before being prefixed with its
        // label.
        ShaID.setText("شناسه شاعر: "+Config.EnToFa(SaID));
        SheID.setText("شناسه شعر: "+Config.EnToFa(SeID));
        SoraDate.setText("سرایش: "+Config.EnToFa(SoDate));
        SaName.setText("شاعر فرهیخته: "+ShaerName);
        SherTitle.setText(Title);

        // Photo is a file name placed under /panel/images/Shaer/ on the configured server; Picasso
        // fetches it off the main thread and sets it into ProfilePic when it arrives.
        String uri=config.GetURL()+"/panel/images/Shaer/"+Photo;
        Picasso.get().load(uri).into(ProfilePic);

        // Built before the first request so render_Page has somewhere to insert, but attached to
        // the RecyclerView only when render_Page first runs.
        adapter = new Comment_Adapter(getApplicationContext(), data);

        RecyclerViewListItems = findViewById(R.id.RecyclerViewList);
        SwipeRefreshIc = findViewById(R.id.SwipeRefreshIc);

        // A grid with a span count of 1, so comments lay out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);


        RecyclerViewListItems.setLayoutManager(manager);


        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                RequestParams params = new RequestParams();
                params.put("page", page);
                // SeID here is the local from onCreate, captured by the anonymous class, so every
                // page asks for the same poem.
                params.put("SeID", SeID);

                getCommentList(params);
            }
        };


        SwipeRefreshIc.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is hidden at once rather than when the new first page arrives.
                SwipeRefreshIc.setRefreshing(false);
                // A page still on its way would land after the clear, so it is called off.
                request.cancel(true);
                adapter.clearData();
                RequestParams params = new RequestParams();
                // page here is the field, still 1, so a refresh restarts from the first page.
                params.put("page", page);
                params.put("SeID", SeID);
                getCommentList(params);

            }
        });

        RecyclerViewListItems.addOnScrollListener(scrollListener);


        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("SeID", SeID);
        getCommentList(params);


    }

    /**
     * Each call makes a new AsyncHttpClient and stores the handle in request, replacing the
     * previous one, so a refresh cancels only the most recent request.
     */
    private void getCommentList(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        request = client.post(config.GetURL() + "?do=getComments", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // A missing status, count_row or msg key throws and is caught below, which
                    // drops the whole page; only a count_row above 0 reaches render_Page, so an
                    // empty page changes nothing.
                    String status = response.getString("status");
                    int CntRow = response.getInt("count_row");
                    String msg = response.getString("msg");
                    if (CntRow > 0) {
                        render_Page(response);

                    }

                } catch (Exception ex) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged; the list keeps whatever it already shows.
                Config.LogE("onFailure");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Inserts from the adapter's current item count upward, so with 10 comments shown the next
     * page's first item goes to position 10, the next to 11, and so on; a malformed entry ends the
     * loop there while earlier inserts stay.
     */
    private void render_Page(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");

            int count = adapter.getItemCount();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Comment_ObjItem item = new Comment_ObjItem();
                item.SeID = jsonObject.getString("SeID");
                item.UserName = jsonObject.getString("UName");
                item.Comments = jsonObject.getString("Comment");
                item.CoDate = jsonObject.getString("CoDate");
                adapter.insert(count, item);
                count++;
            }
        } catch (Exception ex) {
        }
        // Runs on every response; the first call attaches the adapter, and later calls set the
        // same adapter again.
        RecyclerViewListItems.setAdapter(adapter);

    }

    private void init() {

        // Uses the application context, so these preferences are the same default store the
        // fragment reads its token and mobile values from.
        setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ShaID = findViewById(R.id.SaID);
        SheID = findViewById(R.id.SeID);
        SoraDate = findViewById(R.id.SoraDate);
        SaName = findViewById(R.id.SaName);
        SherTitle = findViewById(R.id.SherTitle);
        Mobilee = findViewById(R.id.Mobile);
        ProfilePic = findViewById(R.id.ProfilePic);


    }
}
