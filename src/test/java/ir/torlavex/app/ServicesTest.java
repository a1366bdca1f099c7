/*
 * Checks three service screens against the test backend. The Calender credit screen shows the plan
 * prices, the remaining days and one payment link per plan. The Jashn event list loads a second
 * page on scroll and opens an event's detail. SupportMain shows the about texts and sends a
 * support message, clearing the field afterwards.
 */
package ir.torlavex.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Credit, events and support. */
public class ServicesTest extends AppTest {

    @Test
    public void creditShowsPricesAndDaysAndEachPlanOpensItsPayment() {
        signIn("tk-poet", "09120000001", "علی رضایی");
        // Set by hand to the value the splash stores (see LaunchTest), since this test starts
        // after sign-in without the splash.
        prefs.edit().putString("Etebar", "1").commit();
        tapMenu(R.id.Etebar);
        Calender credit = openNext(Calender.class);
        // The prices are shown in Persian digits followed by "تومان".
        await(() -> text(credit, R.id.m3Ads).equals("۹۰۰۰۰ تومان"));
        assertEquals("۲۰۰۰۰ تومان", text(credit, R.id.m1Ads));
        assertEquals("۵۰۰۰۰ تومان", text(credit, R.id.m2Ads));
        // Without credit, GetExpireDays answers status 0 with "your credit has run out".
        await(() -> text(credit, R.id.Etebar).equals("اعتبار شما تمام شده است"));

        int[] boxes = {R.id.Ads1Box, R.id.Ads2Box, R.id.Ads3Box};
        String[] prices = {"20000", "50000", "90000"};
        for (int i = 0; i < 3; i++) {
            credit.findViewById(boxes[i]).performClick();
            Intent pay = nextStarted();
            assertEquals(Intent.ACTION_VIEW, pay.getAction());
            // Each box opens the browser on the same page, with the token, that plan's price and
            // its number m from 1 to 3.
            assertEquals("https://shop.example/app/requestTamdid.php?Token=tk-poet&Price=" + prices[i] + "&m=" + (i + 1),
                    pay.getDataString());
        }

        backend.giveCredit("tk-poet", 30);
        // A fresh screen is opened so the days are fetched again: the credit date minus today
        // gives 30.
        Calender paid = open(Calender.class, new Intent());
        await(() -> text(paid, R.id.Etebar).equals("اعتبار باقی مانده: ۳۰ روز"));
    }

    @Test
    public void eventsPageByPageAndOneOpensItsDetail() {
        signIn("tk-poet", "09120000001", "علی رضایی");
        tapMenu(R.id.jashn);
        Jashn events = openNext(Jashn.class);
        // Ten rows are one full page (PAGE_SIZE 10).
        RecyclerView list = rows(events, 10);
        scrollToEnd(list);
        // Scrolling to the end fetches page 2, which adds the remaining 2 of the 12 events.
        rows(events, 12);
        assertEquals(R.drawable.applogo, image(row(list, 1), R.id.imgAdsNam));

        row(list, 0).findViewById(R.id.Namayeshitems).performClick();
        Jashn_Detail detail = openNext(Jashn_Detail.class);
        assertEquals("جشنواره شعر 1", text(detail, R.id.NamayesTitr));
        assertEquals("شرح کامل جشنواره 1", text(detail, R.id.NamDesc));
    }

    @Test
    public void supportShowsAboutAndSendsMessages() {
        signIn("tk-reader", "09120000099", "نیما");
        tapMenu(R.id.Support);
        SupportMain support = openNext(SupportMain.class);
        await(() -> text(support, R.id.Titr).equals("درباره ما"));
        assertEquals("انجمن شاعران فرزانگان", text(support, R.id.Description));
        assertEquals("تلفن پشتیبانی: 02100000000", text(support, R.id.ContactInfo));

        assertEquals("لطفا متن پیام را بنویسید", toastAfter(support.findViewById(R.id.MessBTN)::performClick));
        ((TextView) support.findViewById(R.id.Message)).setText("سلام، برنامه عالی است");
        assertEquals(FAILED, offline(support.findViewById(R.id.MessBTN)::performClick));
        assertEquals("پیام شما به پشتیبانی ارسال شد", toastAfter(support.findViewById(R.id.MessBTN)::performClick));
        assertEquals("", text(support, R.id.Message));
    }
}
