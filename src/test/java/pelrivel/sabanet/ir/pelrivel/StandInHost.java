/*
 * Base for the Robolectric tests: before each test it makes sure the local web service answers,
 * queues AsyncTasks on a paused executor and resets HomeActivity's static login state; its helpers
 * launch, log in, click dialogs and read the current screen.
 */
package pelrivel.sabanet.ir.pelrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts HomeActivity in Robolectric against the web service stand-in of stubs/, started here when it isn't running. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInHost {
    /**
     * Positions in the login dialog's realm list, passed to fillLogin, not RealmIDs.
     */
    static final int TEHRAN = 7, ISFAHAN = 3;
    /**
     * AsyncTasks queue here and run only when runTasks or runAll is called.
     */
    PausedExecutorService tasks;
    ActivityController<HomeActivity> controller;

    static void startStandIn() throws Exception {
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", 8731)) {
                return;
            } catch (java.io.IOException notYet) {
                if (tries == 0) {
                    Process standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebServiceStub.java")
                            .redirectOutput(new File("target/stand-in.log")).redirectErrorStream(true).start();
                    Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
                }
                if (tries > 300) throw notYet;
                Thread.sleep(100);
            }
        }
    }

    @Before
    public void setUpHost() throws Exception {
        startStandIn();
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // HomeActivity's static fields keep their values between tests, so each is reset before
        // the next launch.
        HomeActivity.userLogin = null;
        HomeActivity.LstUserLogin = null;
        HomeActivity.loginDialogMenuUrl = "";
        HomeActivity.IsInEbuy = false;
    }

    /** Runs the AsyncTasks and what they post, until none is left. */
    void runTasks() {
        // Looping matters because a finished task can post work that starts another task; it stops
        // once a round runs none.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }

    HomeActivity launch() {
        // setup drives the activity to resumed and visible; runTasks then completes the startup
        // tasks it queued.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        runTasks();
        return activity;
    }

    /** Fills the activity's login dialog and sends it; province is a position in the dialog's list, or -1 for none. */
    void fillLogin(HomeActivity activity, String username, String password, int province) {
        Dialog login = activity.myDialog;
        ((TextView) login.findViewById(R.id.txt_new_Username)).setText(username);
        ((TextView) login.findViewById(R.id.txt_new_Password)).setText(password);
        if (province >= 0) {
            login.findViewById(R.id.btn_realmSelect).performClick();
            AlertDialog realms = (AlertDialog) ShadowDialog.getLatestDialog();
            realms.getListView().setItemChecked(province, true);
            click(realms, DialogInterface.BUTTON_POSITIVE);
        }
        login.findViewById(R.id.btn_New_Login).performClick();
    }

    /** A guest's launch, then a login through the account button. */
    HomeActivity loginAs(String username, String password, int province) {
        HomeActivity activity = launch();
        // For a guest the account button opens the login dialog that fillLogin fills.
        activity.findViewById(R.id.btn_accountSelect).performClick();
        fillLogin(activity, username, password, province);
        runTasks();
        return activity;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the button posted, such as dismissing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the screen's list shows, one text. */
    static String rows(HomeActivity activity) {
        ListView list = screen(activity).getView().findViewById(R.id.list);
        StringBuilder rows = new StringBuilder();
        // Each item goes in through its own toString and ends with a newline, so tests match
        // fields by that text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(list.getAdapter().getItem(i)).append('\n');
        return rows.toString();
    }

    static Fragment screen(HomeActivity activity) {
        // Idling first lets pending fragment transactions commit, so the fragment returned is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainFragment);
    }
}
