/*
 * Covers MainActivity's tabs and bottom menu, and the three dialogs raised from the server's
 * checks. Each test signs in as a seeded user and opens home. tk-poet is used for the menu,
 * tk-reader for the update and notification dialogs, and tk-off for the disabled dialog. Outcomes
 * are confirmed on the server by calling CheckUpdate and CheckNotifation directly.
 */
package ir.torlavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, its tabs and menu, and the three dialogs of the server's checks. */
public class HomeTest extends AppTest {

    /**
     * Waits until any shown dialog contains the view, then returns the first such one, so a test
     * can pick its dialog when the reader gets several at once.
     */
    static Dialog dialogWith(int viewId) {
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(viewId) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(viewId) != null).findFirst().get();
    }

    @Test
    public void tabsAndMenuShowAndTheThirdItemFollowsEtebar() {
        signIn("tk-poet", "09120000001", "علی رضایی");
        // Etebar is read when home opens, so each value is checked on a freshly opened
        // MainActivity.
        prefs.edit().putString("Etebar", "1").commit();
        MainActivity main = open(MainActivity.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tab_layout_parcheh);
        assertEquals(2, tabs.getTabCount());
        // The first tab's label is compared exactly in its escaped form.
        assertEquals("\u0634\u0639\u0640\u0640\u0631\u0627", tabs.getTabAt(0).getText().toString());
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottomNavigateMenuShop)).getMenu();
        assertEquals(5, menu.size());
        // The third of the five items is Etebar, visible for "1" and hidden for "0" below.
        assertEquals(R.id.Etebar, menu.getItem(2).getItemId());
        assertTrue(menu.getItem(2).isVisible());

        prefs.edit().putString("Etebar", "0").commit();
        main = open(MainActivity.class, new Intent());
        menu = ((BottomNavigationView) main.findViewById(R.id.bottomNavigateMenuShop)).getMenu();
        assertFalse(menu.getItem(2).isVisible());
    }

    @Test
    public void updateDialogDownloadsOrRecordsTheAcceptance() throws Exception {
        signIn("tk-reader", "09120000099", "نیما");
        MainActivity main = open(MainActivity.class, new Intent());
        // The update dialog is the one holding agreeBTN.
        Dialog update = dialogWith(R.id.agreeBTN);

        update.findViewById(R.id.downloadBTN).performClick();
        DownloadUpdate download = openNext(DownloadUpdate.class);
        // DownloadUpdate shows the change text the server returns.
        await(() -> text(download, R.id.changeTXT).equals("نسخه ۲: پخش صدای شاعر و جستجوی اشعار"));
        download.findViewById(R.id.DownloadsBTN).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Download opens the store page with ACTION_VIEW.
        assertEquals("https://cafebazaar.ir/app/ir.torlavex.app", store.getDataString());

        // The status goes from "1" before accepting to "0" after, proving the acceptance was
        // recorded on the server.
        assertEquals("1", call("CheckUpdate", "mobile", "09120000099").getString("status"));
        assertEquals("از به روز رسانی برنامه سپاسگزاریم", toastAfter(() -> update.findViewById(R.id.agreeBTN).performClick()));
        assertTrue(main.isFinishing());
        assertEquals("0", call("CheckUpdate", "mobile", "09120000099").getString("status"));
    }

    @Test
    public void disabledUserGetsADialogThatCannotBeDismissed() {
        signIn("tk-off", "09120000066", "کاربر مسدود");
        open(MainActivity.class, new Intent());
        // android.R.id.custom is found only in the disabled-user dialog among those shown here.
        Dialog disabled = dialogWith(android.R.id.custom);
        assertTrue(disabled.isShowing());
        // Not cancelable, so back or an outside tap cannot close it.
        assertFalse(shadowOf(disabled).isCancelable());
    }

    @Test
    public void pendingNotificationShowsAndIsDismissedOnTheServer() throws Exception {
        signIn("tk-reader", "09120000099", "نیما");
        MainActivity main = open(MainActivity.class, new Intent());
        Dialog notification = dialogWith(R.id.NotiBTN);
        assertEquals("مسابقه شعر", text(notification.getWindow().getDecorView(), R.id.NotiTitr));
        assertEquals("مسابقه شعر پاییزه آغاز شد", text(notification.getWindow().getDecorView(), R.id.NotiDesc));
        assertEquals("۱۴۰۳/۰۹/۲۷", text(notification.getWindow().getDecorView(), R.id.NotiDate));

        notification.findViewById(R.id.NotiBTN).performClick();
        // The button opens WelcomePage and finishes home.
        assertEquals(WelcomePage.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The dismissal is sent asynchronously, so the check polls until the server reports "0".
        await(() -> call("CheckNotifation", "mobile", "09120000099").optString("Notification").equals("0"));
    }
}
