/*
 * Browses poets, genres and poems from MainActivity onward against the test backend's seeded data,
 * mostly as the signed-in poet that home() stores. The list tests check paging, where the first
 * page shows 10 rows and scrolling to the end brings 12, along with search filtering, its reset,
 * refresh and how rows are bound. Detail tests check view counting, the QR dialog, voice playback,
 * and comments with a rating. Helpers refresh and poem reach screens as a user would: one pulls a
 * list by its listener, the other taps through the love genre to a poem. The report test runs both
 * report screens through empty, offline and successful sends.
 */
package ir.torlavex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Poets, a poet's poems, genres, a poem, comments and reports. */
public class BrowseTest extends AppTest {
    /** Every seeded poet, and every seeded poem of the love genre, in the stand-in's order. */
    static final List<String> ALL = List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");

    /**
     * This name reappears in the QR dialog, the poem fields and the comment rows asserted below.
     */
    MainActivity home() {
        signIn("tk-poet", "09120000001", "علی رضایی");
        return open(MainActivity.class, new Intent());
    }

    @Test
    public void poetsPageRefreshSearchAndDetail() throws Exception {
        MainActivity main = home();
        RecyclerView list = rows(main, 10);
        Shaer_Adapter adapter = (Shaer_Adapter) list.getAdapter();
        // Searching replaces the adapter's data, so the count drops to the single match, poet 2.
        search(main, "شیراز");
        assertEquals(1, adapter.getItemCount());
        assertEquals("2", adapter.data.get(0).SaID);
        // Clearing the query restores the first page; scrolling to its end then appends the
        // second, for 12 in all.
        search(main, "");
        scrollToEnd(rows(main, 10));
        rows(main, 12);
        assertEquals(ALL, adapter.data.stream().map(p -> p.SaID).collect(Collectors.toList()));

        // A refresh drops the appended page, leaving the first 10 again, starting with poet 1.
        refresh(main);
        rows(main, 10);
        assertEquals("1", adapter.data.get(0).SaID);

        // Row 1's poet has no takhalos and row 2's no photo, so the placeholder text and the app
        // logo show.
        assertEquals("بدون تخلص", text(row(list, 1), R.id.SaTakhalos));
        assertEquals(R.drawable.applogo, image(row(list, 2), R.id.imgAdsParcheh));
        row(list, 0).findViewById(R.id.ShaerItem).performClick();
        Shaer_Detail detail = openNext(Shaer_Detail.class);
        // Opening the detail counts one view; the screen shows the count in Persian digits and the
        // backend now returns "6".
        await(() -> text(detail, R.id.CountView).equals("تعداد بازدید: ۶"));
        assertEquals("6", call("getsaInfo", "saID", "1").getJSONArray("data").getJSONObject(0).getString("CountView"));
        detail.findViewById(R.id.qrimage).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("علی رضایی", text(qr.getWindow().getDecorView(), R.id.qrName));
    }

    /** Pulls the list down, as a user does to refresh it. */
    static void refresh(Activity screen) {
        // mListener is a private field of SwipeRefreshLayout; calling its onRefresh is what a pull
        // triggers, and a library that renames the field makes getField fail.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                screen.findViewById(R.id.SwipeRefreshIc), "mListener").onRefresh();
    }

    @Test
    public void aPoetsListHasOnlyTheirConfirmedPoems() throws Exception {
        Shaer_Adapter poets = (Shaer_Adapter) rows(home(), 10).getAdapter();
        // Opens the first poet's detail directly, with the poet object as the serializable extra.
        Shaer_Detail detail = open(Shaer_Detail.class, new Intent().putExtra("FieldsItemDetails", poets.data.get(0)));
        detail.findViewById(R.id.SherList).performClick();
        Sher_Shaer_List poems;
        synchronized (backend) { // the first page is still on its way when the list is refreshed
            poems = openNext(Sher_Shaer_List.class);
            refresh(poems);
            // The sleep runs while the lock is held, so the refresh is issued before the block
            // ends.
            Thread.sleep(200);
        }
        rows(poems, 5);
        // Waiting again lets any late page land, so a duplicated first page would show in the ids
        // below.
        Thread.sleep(300);
        idleFor(50);
        // Only poet 1's confirmed poems, once each, in the backend's order.
        assertEquals(List.of("1", "5", "9", "13", "17"), ids(poems.adapter.data));
    }

    @Test
    public void genreCardsListThatGenresPoems() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.asheghanehBox).performClick();
        Sher_Type_List love = openNext(Sher_Type_List.class);
        assertEquals("ashegh", love.getIntent().getStringExtra("type"));
        rows(love, 10);
        // Only poem 5 is expected to match among the love genre's poems.
        search(love, "شعر 5");
        assertEquals(List.of("5"), ids(love.adapter.data));
        search(love, "");
        scrollToEnd(rows(love, 10));
        rows(love, 12);
        assertEquals(ALL, ids(love.adapter.data));
        love.adapter.data.forEach(p -> assertEquals("غنایی عاشقانه", p.SeType));

        RecyclerView list = list(love);
        Sher_Public_Adapter.ViewHolder holder = love.adapter.onCreateViewHolder(list, 0);
        // Dropping the photo from Picasso's cache makes poem 1's bind load it asynchronously
        // rather than at once.
        Picasso.get().invalidate(Config.GetURL() + "/panel/images/Shaer/poet.png");
        love.adapter.onBindViewHolder(holder, 0);
        // After the wait, the reused holder must show the logo for poem 3, meaning poem 1's late
        // photo did not land on it.
        love.adapter.onBindViewHolder(holder, 2); // rebound to poem 3, whose poet has no photo
        Thread.sleep(300);
        idleFor(50);
        assertEquals(R.drawable.applogo, image(holder.itemView, R.id.Photo));

        View first = row(list, 0);
        // The captured view is still bound to poem 1 after the insert; a click that used its old
        // position 0 would open poem 12 instead.
        love.adapter.insert(0, love.adapter.data.get(11));
        first.findViewById(R.id.SherItem).performClick();
        assertEquals("1", ((Sher_ObjItem) nextStarted().getSerializableExtra("FieldsItemDetails")).SeID);

        main.findViewById(R.id.otherBox).performClick();
        Sher_Type_List other = openNext(Sher_Type_List.class);
        // The other-genre card shows its own heading and a list holding one poem.
        assertEquals("اشعار با موضوعات مختلف", text(other, R.id.SherType));
        rows(other, 1);
        assertEquals("سایر", other.adapter.data.get(0).SeType);
    }

    /**
     * Taps through the love list as a user would, so the poem must be on its first page of 10; the
     * controller is returned so a test can destroy the screen.
     */
    ActivityController<Sher_Detail> poem(String seID) {
        MainActivity main = home();
        main.findViewById(R.id.asheghanehBox).performClick();
        Sher_Type_List love = openNext(Sher_Type_List.class);
        RecyclerView list = rows(love, 10);
        row(list, ids(love.adapter.data).indexOf(seID)).findViewById(R.id.SherItem).performClick();
        return Robolectric.buildActivity(Sher_Detail.class, nextStarted()).setup();
    }

    @Test
    public void aPoemShowsItsFieldsCountsTheViewAndTellsItHasNoVoice() throws Exception {
        Sher_Detail detail = poem("5").get();
        assertEquals("شعر شماره 5", text(detail, R.id.SherTitle));
        assertEquals("شاعر فرهیخته: علی رضایی", text(detail, R.id.SaName));
        assertEquals("غنایی عاشقانه", text(detail, R.id.SheType));
        // The composition date is shown in Persian digits.
        assertEquals("سرایش: ۱۴۰۲/۰۵/۰۵", text(detail, R.id.SoraDate));
        await(() -> text(detail, R.id.CountView).equals("تعداد بازدید: ۶"));
        // With no voice, the notice shows and the player box stays invisible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.SoundAlaran).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.SoundBox).getVisibility());
    }

    @Test
    public void voicePlaysThenCommentsPageAndANewRatedCommentJoinsThem() throws Exception {
        String address = backend.url() + "panel/voice/1.mp3";
        // MediaInfo takes a duration of 100000 ms and a preparation delay of 500 ms, which is why
        // the play button enables only after idleFor(500).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(100_000, 500));
        ActivityController<Sher_Detail> screen = poem("1");
        Sher_Detail detail = screen.get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.SoundBox).getVisibility());
        View play = detail.findViewById(R.id.PlayUpIcon);
        assertFalse(play.isEnabled()); // the screen opened without waiting for the stream
        idleFor(500);
        assertTrue(play.isEnabled());
        play.performClick();
        assertTrue(detail.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(address), shadowOf(detail.mediaPlayer).getDataSource());
        // The bytes served at the voice address match the file under stubs.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/panel/voice/1.mp3")), served(address));

        detail.findViewById(R.id.CommentsBTN).performClick();
        Sher_Comments comments = openNext(Sher_Comments.class);
        scrollToEnd(rows(comments, 10));
        rows(comments, 12);

        detail.findViewById(R.id.AddCommentBTN).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.CommentDesc)).setText("بسیار زیبا");
        ((RadioButton) dialog.findViewById(R.id.Button04)).setChecked(true);
        assertEquals("نظر و امتیاز شما ثبت شد", toastAfter(() -> dialog.findViewById(R.id.AddComEmtiazBTN).performClick()));

        detail.findViewById(R.id.CommentsBTN).performClick();
        Sher_Comments again = openNext(Sher_Comments.class);
        // The new comment is the first row, under the signed-in name.
        View first = row(rows(again, 10), 0);
        assertEquals("بسیار زیبا", text(first, R.id.Comment));
        assertEquals("نام کاربر: علی رضایی", text(first, R.id.CoName));
        assertEquals("4", call("getComments", "SeID", "1", "page", "1").getJSONArray("data").getJSONObject(0).getString("Emtiaz"));

        // Playback went on while comments were open; destroying the screen must release the player
        // into END.
        assertTrue(detail.mediaPlayer.isPlaying());
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(detail.mediaPlayer).getState());
    }

    @Test
    public void bothReportScreensStoreTheReport() {
        // Sends the reports as a reader account.
        signIn("tk-reader", "09120000099", "نیما");
        Activity[] screens = {
                open(Report_Page.class, new Intent().putExtra("SaID", "2").putExtra("Name", "مریم احمدی")),
                open(Report_Page_sher.class, new Intent().putExtra("SeID", "3").putExtra("Name", "حسن کریمی"))};
        for (Activity screen : screens) {
            View send = screen.findViewById(R.id.ReportBTN);
            // An empty report gives a prompt, not a request.
            assertEquals("لطفا متن گزارش را بنویسید", toastAfter(send::performClick));
            ((TextView) screen.findViewById(R.id.Report)).setText("شعر از شاعر دیگری است");
            // offline points the URL at an unreachable port and restores it afterward; the button
            // must be enabled after both failure and success.
            assertEquals(FAILED, offline(send::performClick));
            assertTrue(send.isEnabled());
            assertEquals("گزارش شما ثبت شد و بررسی می شود", toastAfter(send::performClick));
            assertTrue(send.isEnabled());
        }
    }
}
