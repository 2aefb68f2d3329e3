/*
 * Tests the member screens reached after login: buying a service online or by USSD, changing the
 * password, the repeating message fetch and the speed test; server-side answers come from
 * WebServiceStub's in-memory data.
 */
package pelrivel.sabanet.ir.pelrivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import DbAdapter.TBL_MessageDbAdapter;
import DbAdapter.TBL_UserLoginDbAdapter;
import Fragment.EbuyFragment;
import Fragment.ServicesFragment;

public class MemberServicesTest extends StandInHost {
    /**
     * Clicks a row of the screen's list by position, passing no view and the position as id.
     */
    static void clickRow(HomeActivity activity, int position) {
        ListView list = screen(activity).getView().findViewById(R.id.list);
        list.performItemClick(null, position, position);
    }

    /**
     * ali's account kind is ADSL, so three services are listed (IDs 11, 12, 13); row 1 is ID 12,
     * which the payment URL carries, and the page fetched from that URL reports it unpaid.
     */
    @Test
    public void buyService_opensTheServiceAndItsPaymentAnswersUnpaid() throws Exception {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        activity.changeView("Ebuy");
        assertEquals(3, ((ListView) screen(activity).getView().findViewById(R.id.list)).getCount());
        clickRow(activity, 1);
        assertTrue(screen(activity) instanceof EbuyFragment);
        assertTrue(((TextView) screen(activity).getView().findViewById(R.id.txt_service)).getText().toString().startsWith("ADSL 16 مگ سه ماهه"));
        screen(activity).getView().findViewById(R.id.btn_payOnline).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertTrue(payment.getDataString().endsWith("/Payment?Username=ali&ServiceID=12"));
        // This opens a real HTTP connection to the local web service.
        try (InputStream page = new URL(payment.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("پرداخت انجام نشد"));
        }
    }

    /**
     * Row 0 is service 11, so the dialled code ends with ali and 11, the hash sign encoded as %23;
     * after PublicExit the same button starts nothing and shows the login dialog.
     */
    @Test
    public void payByUssd_dialsTheCodeAndBackReturnsToTheList() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        activity.changeView("Ebuy");
        clickRow(activity, 0);
        screen(activity).getView().findViewById(R.id.btn_payUssd).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:*733*1524*4*ali*11%23", dial.getDataString());
        activity.PublicExit();
        screen(activity).getView().findViewById(R.id.btn_payUssd).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.myDialog.isShowing());
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof ServicesFragment);
    }

    /**
     * Arguments run old, repeated, new, which is not the form's order; the click's task and its
     * result run before this returns.
     */
    void changePassword(HomeActivity activity, String old, String repeated, String newPassword) {
        View form = screen(activity).getView();
        ((TextView) form.findViewById(R.id.txt_oldPassword)).setText(old);
        ((TextView) form.findViewById(R.id.txt_newPassword)).setText(newPassword);
        ((TextView) form.findViewById(R.id.txt_repeatPassword)).setText(repeated);
        form.findViewById(R.id.btn_changePassword).performClick();
        runTasks();
    }

    /**
     * ISFAHAN is a position in the realm list, not sara's RealmID; the wrong current password
     * fails at the server, and the saved password stays the original.
     */
    @Test
    public void changePassword_refusesEmptyUnmatchedAndWrongCurrent() {
        HomeActivity activity = loginAs("sara", "abcd", ISFAHAN);
        activity.changeView("ChangePass");
        changePassword(activity, "abcd", "", "efgh");
        assertEquals("لطفا همه موارد را وارد کنید", ShadowToast.getTextOfLatestToast());
        changePassword(activity, "abcd", "efgx", "efgh");
        assertEquals("کلمه عبور جدید با تکرار آن یکسان نیست", ShadowToast.getTextOfLatestToast());
        changePassword(activity, "wrong", "efgh", "efgh");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تغییر کلمه عبور انجام نشد"));
        assertEquals("abcd", activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerPassword", null));
    }

    /**
     * The web service process outlives each test and keeps changed passwords in memory, so the
     * test changes sara's back to the original for later logins.
     */
    @Test
    public void changePassword_keepsTheNewPassword() {
        HomeActivity activity = loginAs("sara", "abcd", ISFAHAN);
        activity.changeView("ChangePass");
        changePassword(activity, "abcd", "efgh", "efgh");
        assertEquals("کلمه عبور با موفقیت تغییر کرد", ShadowToast.getTextOfLatestToast());
        assertEquals("efgh", activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerPassword", null));
        assertEquals("efgh", new TBL_UserLoginDbAdapter(activity).GetUserLogin().get(0).getCurrentPassword());
        changePassword(activity, "efgh", "abcd", "abcd");
        assertEquals("کلمه عبور با موفقیت تغییر کرد", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the next alarm repeats every 20000 ms, then sends its PendingIntent directly
     * instead of waiting for it.
     */
    static void fireAlarm(HomeActivity activity) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(20000, alarm.getIntervalMs());
        alarm.operation.send();
    }

    /**
     * Two fetches still leave 2 messages, the two of ali's customer, so a repeated fetch adds no
     * duplicates; the list shows the second message the service lists first.
     */
    @Test
    public void messages_areFetchedEvery20sOnceEachAndListed() throws Exception {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        fireAlarm(activity);
        runTasks();
        fireAlarm(activity);
        runTasks();
        assertEquals(2, new TBL_MessageDbAdapter(activity).GetAllMessage().size());
        activity.changeView("Message");
        assertTrue(rows(activity).startsWith("قطعی برنامه ریزی شده\n"));
    }

    /**
     * Even for a guest the 20-second alarm is scheduled, but the receiver finds no saved username
     * and stores nothing.
     */
    @Test
    public void messages_withNoLogin_areNotFetched() throws Exception {
        HomeActivity activity = launch();
        fireAlarm(activity);
        runTasks();
        assertTrue(new TBL_MessageDbAdapter(activity).GetAllMessage().isEmpty());
    }

    /**
     * Online, the label is filled after the download task runs; offline, the refusal appears at
     * once, with no tasks run.
     */
    @Test
    public void speedTest_showsTheSpeedOnlineAndRefusesOffline() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        activity.changeView("SpeedTestReport");
        TextView speed = screen(activity).getView().findViewById(R.id.txt_speed);
        screen(activity).getView().findViewById(R.id.btn_speedTest).performClick();
        runTasks();
        assertTrue(speed.getText().toString().matches("سرعت دانلود: [0-9.]+ کیلوبایت بر ثانیه"));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen(activity).getView().findViewById(R.id.btn_speedTest).performClick();
        assertEquals("لطفا اتصال به شبکه را بررسی کنید", speed.getText().toString());
    }
}
