/*
 * Checks each information screen's list rows after logging in as ali, whose data in WebServiceStub
 * fixes what the rows should and should not contain.
 */
package pelrivel.sabanet.ir.pelrivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InformationScreensTest extends StandInHost {
    /**
     * Logs in, switches to the screen for url, and returns that screen's list rows as one text.
     */
    String screenOf(String url) {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        activity.changeView(url);
        return rows(activity);
    }

    @Test
    public void serviceInfo_showsTheAccountsService() {
        assertTrue(screenOf("ServiceInfo").contains("ServiceName: ADSL 16 مگ\n"));
    }

    /**
     * ali's purchases are listed; the Wireless sale belongs to ali_office, the customer's other
     * account, and must not appear.
     */
    @Test
    public void saleHistory_showsTheAccountsPurchasesOnly() {
        String rows = screenOf("SaleHistory");
        assertTrue(rows.contains("Title: ADSL 16 مگ سه ماهه"));
        assertFalse(rows.contains("وایرلس"));
    }

    /**
     * ali's log has days 1, 3, 6 and 12 back; the first three fall in the last week, while the
     * 7000 MB day is 12 days back and is left out.
     */
    @Test
    public void consumptionReport_showsTheLastWeekOnly() {
        String rows = screenOf("ConsumptionReport");
        assertTrue(rows.contains("DownloadMB: 950") && rows.contains("DownloadMB: 800"));
        assertFalse(rows.contains("DownloadMB: 7000"));
    }

    @Test
    public void timeCharge_showsTheAccountsExpiry() {
        assertTrue(screenOf("TimeCharge").contains("RemainDays: "));
    }

    @Test
    public void userInformation_showsTheCustomer() {
        assertTrue(screenOf("UserInformation").contains("Mobile: 09121234567"));
    }

    /**
     * With Information cleared, the screen shows its txt_empty view instead of rows.
     */
    @Test
    public void informationScreen_beforeAnySync_saysSo() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        activity.getSharedPreferences("Information", Context.MODE_PRIVATE).edit().clear().commit();
        activity.changeView("ServiceInfo");
        View empty = screen(activity).getView().findViewById(R.id.txt_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("هنوز اطلاعاتی دریافت نشده است", ((TextView) empty).getText().toString());
    }

    /**
     * About starts AboutActivity through an intent, which is then built from that same intent to
     * read its text.
     */
    @Test
    public void about_showsNameAndVersion() {
        HomeActivity activity = launch();
        activity.changeView("About");
        Intent about = shadowOf(activity).getNextStartedActivity();
        TextView text = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.txt_content);
        assertEquals("سابانت من\nنسخه 1.0", text.getText().toString());
    }
}
