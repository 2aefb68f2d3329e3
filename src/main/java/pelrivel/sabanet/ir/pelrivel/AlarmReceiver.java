/*
 * Each broadcast reads the saved username from the UserLogin preferences and, if one is present,
 * runs GetJson.SyncMessage for it on a background AsyncTask; with no saved username nothing is
 * fetched.
 */
package pelrivel.sabanet.ir.pelrivel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import WebService.GetJson;

/** Fetches the logged-in user's new messages into TBL_Message; HomeActivity schedules it every 20 seconds. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String username = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerUsername", null);
        if (username == null) return;
        // The task runs after onReceive returns, so it holds the application context rather than
        // the receiver's.
        final Context appContext = context.getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                new GetJson(appContext).SyncMessage(username);
                return null;
            }
        }.execute();
    }
}
