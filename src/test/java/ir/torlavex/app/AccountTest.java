/*
 * Drives sign-up through Login_Page and Confirmation_Page against the test backend, reading the
 * stored preferences and the code the backend records as sent. The terms test checks that agreeing
 * stores TermRead and that a later Login_Page shows no new dialog. The sign-up test checks the
 * validation messages, that no code goes out for invalid input, and the extras passed to
 * confirmation. The confirmation test checks that only the sent code stores the session and leads
 * through WelcomePageTwo to MainActivity.
 */
package ir.torlavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Terms, sign up and confirmation. */
public class AccountTest extends AppTest {

    @Test
    public void termsShowUntilAgreed() {
        Robolectric.buildActivity(Login_Page.class).setup();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.AgreeBTN).performClick();
        assertEquals("OK", prefs.getString("TermRead", ""));

        // Comparing the shown-dialog count before and after a second Login_Page proves that the
        // terms are not offered again once TermRead is "OK".
        int shown = ShadowDialog.getShownDialogs().size();
        openNext(Login_Page.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signUpChecksNameAndMobileThenOpensConfirmation() {
        // commit writes synchronously, so the preference is in place before setup runs the
        // activity.
        prefs.edit().putString("TermRead", "OK").commit();
        Login_Page login = Robolectric.buildActivity(Login_Page.class).setup().get();
        EditText name = login.findViewById(R.id.Name);
        EditText mobile = login.findViewById(R.id.Mobile);

        // Each row holds a name, a mobile and the error expected; a mobile of one space is
        // expected to count as missing, and a seven-digit one as wrong.
        String[][] wrong = {{"", "09121234567", "لطفا نام را وارد نمایید"},
                {"سعدی", " ", "لطفا موبایل را وارد نمایید"},
                {"سعدی", "0912123", "شماره موبایل اشتباه است"}};
        for (String[] c : wrong) {
            name.setText(c[0]);
            mobile.setText(c[1]);
            login.findViewById(R.id.LoginBTN).performClick();
            assertEquals(c[2], text(login, R.id.ErrorMSG));
            assertTrue(login.findViewById(R.id.LoginBTN).isEnabled());
        }
        // None of the invalid attempts may have sent a code to that number.
        assertNull(backend.sentCode("09121234567"));

        name.setText("سعدی");
        mobile.setText("09121234567");
        login.findViewById(R.id.LoginBTN).performClick();
        Intent confirm = nextStarted();
        assertEquals(Confirmation_Page.class.getName(), confirm.getComponent().getClassName());
        assertFalse(confirm.getStringExtra("token").isEmpty());
        assertEquals("سعدی", confirm.getStringExtra("Name"));
        assertEquals("09121234567", confirm.getStringExtra("Mobile"));
        assertTrue(backend.sentCode("09121234567").matches("\\d{4}"));
    }

    @Test
    public void confirmationStoresTheSessionOnlyForTheSentCode() throws Exception {
        // Registers directly, as Login_Page would, and passes the returned msg on as the token
        // extra.
        JSONObject reply = call("RegisterUsers", "Name", "پروین", "Mobile", "09351234567");
        Intent intent = new Intent().putExtra("token", reply.getString("msg"))
                .putExtra("Name", "پروین").putExtra("Mobile", "09351234567");
        Confirmation_Page page = open(Confirmation_Page.class, intent);
        EditText code = page.findViewById(R.id.confNum);
        String sent = backend.sentCode("09351234567");

        // Changes only the first digit so the code differs yet keeps four digits, e.g. "4821"
        // becomes "5821"; a leading '9' becomes '0', since '9' plus one is not a digit.
        code.setText(sent.charAt(0) == '9' ? "0" + sent.substring(1) : (char) (sent.charAt(0) + 1) + sent.substring(1));
        // No button is tapped: the page checks the code once it is typed, and its reply arrives
        // asynchronously.
        await(() -> !text(page, R.id.ErrorMSG).isEmpty());
        assertEquals("کد تایید اشتباه است", text(page, R.id.ErrorMSG));
        assertEquals("", prefs.getString("tokenMobile", ""));

        code.setText(sent);
        WelcomePageTwo welcome = openNext(WelcomePageTwo.class);
        assertEquals(reply.getString("msg"), prefs.getString("tokenMobile", ""));
        assertEquals("09351234567", prefs.getString("userMobile", ""));
        assertEquals("پروین", prefs.getString("userName", ""));
        assertFalse(prefs.getString("SubCode", "").isEmpty());
        // Advances the main looper's clock so WelcomePageTwo's delayed step runs, finishing it and
        // starting MainActivity.
        idleFor(1500);
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
