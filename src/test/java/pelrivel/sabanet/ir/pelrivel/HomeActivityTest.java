/*
 * Robolectric tests of HomeActivity's guest start, login, account switching, logout, drawer,
 * bottom navigation, back handling and offline indicator, each built on StandInHost's launch and
 * login helpers; expected counts and names follow the customers, accounts and menu held by
 * WebServiceStub.
 */
package pelrivel.sabanet.ir.pelrivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import DbAdapter.TBL_MenuDbAdapter;
import DbAdapter.TBL_UserLoginDbAdapter;
import Fragment.ContactUsFragment;
import Fragment.MainFragment;
import Fragment.PublicFragment;
import Fragment.ServiceInfoFragment;

public class HomeActivityTest extends StandInHost {
    static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A guest sees PublicFragment, and 11 is the number of rows in WebServiceStub's MENU, checked
     * both in TBL_Menu's drawer query and in the drawer RecyclerView's adapter.
     */
    @Test
    public void guestStart_storesAndListsTheMenu() {
        HomeActivity activity = launch();
        assertTrue(screen(activity) instanceof PublicFragment);
        assertEquals("کاربر میهمان", text(activity, R.id.lblCustomerName));
        assertEquals(11, new TBL_MenuDbAdapter(activity).GetMenuForDrawer().size());
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.MenuListView)).getAdapter().getItemCount());
    }

    /**
     * ali's customer owns two accounts, ali and ali_office, and one UserLogin row comes back per
     * account, hence 2 stored logins; the name label shows that customer's Fullname.
     */
    @Test
    public void login_storesAccountsFillsPrefsAndShowsMain() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        assertEquals("ali", activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerUsername", null));
        assertEquals(2, new TBL_UserLoginDbAdapter(activity).GetUserLogin().size());
        assertEquals("علی رضایی", text(activity, R.id.lblCustomerName));
        assertEquals("نام کاربری: ali", text(activity, R.id.lblUsername));
        assertTrue(screen(activity) instanceof MainFragment);
        // MainFragment's root view is itself a TextView whose text starts with the last-update
        // label.
        assertTrue(((TextView) screen(activity).getView()).getText().toString().startsWith("آخرین به روز رسانی: "));
    }

    /**
     * Each bad field is tried with the other two valid, so each toast belongs to one check;
     * province -1 skips the realm dialog.
     */
    @Test
    public void login_refusesMissingFieldsAndWrongPassword() {
        HomeActivity activity = launch();
        activity.ShowLoginView("Main");
        fillLogin(activity, "ali", "1234", -1);
        assertEquals("لطفا استان را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        fillLogin(activity, "", "1234", TEHRAN);
        assertEquals("لطفا نام کاربری را وارد کنید", ShadowToast.getTextOfLatestToast());
        fillLogin(activity, "ali", "", TEHRAN);
        assertEquals("لطفا کلمه عبور را وارد کنید", ShadowToast.getTextOfLatestToast());
        fillLogin(activity, "ali", "wrong", TEHRAN);
        // The wrong password gets its toast only after runTasks, when the queued login task and
        // its result have run, and no username is saved.
        runTasks();
        assertEquals("نام کاربری یا کلمه عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerUsername", null));
    }

    @Test
    public void loggedInStart_readsAccountsBackAndSyncsAll() {
        HomeActivity first = loginAs("ali", "1234", TEHRAN);
        // Clearing Information and the static LstUserLogin leaves only the database, so the
        // relaunch must read both accounts back from it and resync; 6 is the number of Information
        // entries that resync writes.
        first.getSharedPreferences("Information", Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity.LstUserLogin = null;
        HomeActivity activity = launch();
        assertEquals(2, HomeActivity.LstUserLogin.size());
        assertTrue(screen(activity) instanceof MainFragment);
        assertEquals(6, activity.getSharedPreferences("Information", Context.MODE_PRIVATE).getAll().size());
    }

    @Test
    public void switchAccount_keepsTheChoiceAndSyncsIt() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        activity.findViewById(R.id.btn_accountSelect).performClick();
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the account dialog is ali_office, the second UserLogin row; the button
        // then shows that account's Agent, and the synced service is its Wireless one.
        accounts.getListView().setItemChecked(1, true);
        click(accounts, DialogInterface.BUTTON_POSITIVE);
        runTasks();
        assertEquals("ali_office", activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerUsername", null));
        assertEquals("وایرلس دفتر", ((TextView) activity.findViewById(R.id.btn_accountSelect)).getText().toString());
        assertTrue(activity.getSharedPreferences("Information", Context.MODE_PRIVATE).getString("ServiceInformation", "").contains("وایرلس 8 مگ"));
    }

    /**
     * The exit item's title switches from logout to login wording once the confirmed logout clears
     * the preference and TBL_UserLogin.
     */
    @Test
    public void logout_clearsLoginAndSwitchesTheMenuTitle() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_exit);
        assertEquals("خروج از حساب کاربری", item.getTitle().toString());
        activity.onOptionsItemSelected(item);
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerUsername", null));
        assertTrue(new TBL_UserLoginDbAdapter(activity).GetUserLogin().isEmpty());
        assertEquals("کاربر میهمان", text(activity, R.id.lblCustomerName));
        assertEquals("ورود به حساب کاربری", item.getTitle().toString());
    }

    /**
     * Drawer position 0 is ServiceInfo, the first MENU row; for a guest it opens the login dialog,
     * and after login the activity lands on that screen.
     */
    @Test
    public void drawer_guestAskingForAMemberScreen_logsInAndLandsThere() {
        HomeActivity activity = launch();
        RecyclerView menu = activity.findViewById(R.id.MenuListView);
        // Without a measure and layout pass the RecyclerView has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 1000);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.myDialog.isShowing());
        fillLogin(activity, "ali", "1234", TEHRAN);
        // Runs the queued background tasks once; screen then idles the main looper to deliver
        // their results.
        tasks.runAll();
        assertTrue(screen(activity) instanceof ServiceInfoFragment);
    }

    /**
     * Bottom items map as notifications to ContactUsFragment, dashboard to MainFragment and home
     * to PublicFragment.
     */
    @Test
    public void bottomNavigation_showsPublicMainAndContactUs() {
        HomeActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_notifications);
        assertTrue(screen(activity) instanceof ContactUsFragment);
        assertEquals(activity.getString(R.string.contact_us_text), ((TextView) screen(activity).getView()).getText().toString());
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        assertTrue(screen(activity) instanceof MainFragment);
        navigation.setSelectedItemId(R.id.navigation_home);
        assertTrue(screen(activity) instanceof PublicFragment);
    }

    /**
     * The first back from a sub-screen returns to MainFragment; the second asks to confirm, and
     * the positive button finishes the activity.
     */
    @Test
    public void back_goesToMainThenAsksBeforeClosing() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        activity.changeView("ServiceInfo");
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof MainFragment);
        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offline_showsTheIndicatorAndRefusesToRefresh() {
        HomeActivity activity = loginAs("ali", "1234", TEHRAN);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline part.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Advancing the main looper five seconds runs whatever connectivity check the activity has
        // posted in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View fab = activity.findViewById(R.id.fab_Online);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.RefreshInformation();
        assertEquals("لطفا اتصال به شبکه را بررسی کنید", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, fab.getVisibility());
        // After destroy and five more seconds, a next task time of zero means no task is left
        // scheduled on the main looper.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
