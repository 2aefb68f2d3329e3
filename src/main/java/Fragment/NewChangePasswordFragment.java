/*
 * Lets the user change the password. A tap checks the three fields and then runs
 * ChangePasswordTask, which asks the web service through GetJson.ChangePassword off the main
 * thread. On success the new password is written to SharedPreferences "UserLogin", to the user's
 * TBL_UserLogin rows and to HomeActivity.userLogin when that is set. Either way, a toast reports
 * the result.
 */
package Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import DbAdapter.TBL_UserLoginDbAdapter;
import WebService.GetJson;
import pelrivel.sabanet.ir.pelrivel.HomeActivity;
import pelrivel.sabanet.ir.pelrivel.R;

/** Changes the logged-in user's password at the web service. */
public class NewChangePasswordFragment extends Fragment {
    EditText txt_oldPassword, txt_newPassword, txt_repeatPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        txt_oldPassword = view.findViewById(R.id.txt_oldPassword);
        txt_newPassword = view.findViewById(R.id.txt_newPassword);
        txt_repeatPassword = view.findViewById(R.id.txt_repeatPassword);
        view.findViewById(R.id.btn_changePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = txt_oldPassword.getText().toString();
                String newPassword = txt_newPassword.getText().toString();
                // Empty fields are checked first, so with an empty field the mismatch message
                // never shows; the task starts only when all three fields are filled and the new
                // password equals its repeat.
                if (oldPassword.equals("") || newPassword.equals("") || txt_repeatPassword.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "لطفا همه موارد را وارد کنید", Toast.LENGTH_LONG).show();
                } else if (!newPassword.equals(txt_repeatPassword.getText().toString())) {
                    Toast.makeText(getContext(), "کلمه عبور جدید با تکرار آن یکسان نیست", Toast.LENGTH_LONG).show();
                } else {
                    // The task gets the application context, so it still has a context for toasts
                    // and storage after the fragment is gone.
                    new ChangePasswordTask(getContext().getApplicationContext(), oldPassword, newPassword).execute();
                }
            }
        });
        return view;
    }

    /**
     * Static, so the task holds no reference to the fragment or its views.
     */
    private static class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final String oldPassword, newPassword, username;

        ChangePasswordTask(Context context, String oldPassword, String newPassword) {
            this.context = context;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            // The username is read once, on the main thread when the task is made, from key
            // "CustomerUsername".
            username = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerUsername", null);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; it returns false when the call fails or the service does
            // not answer with Result true.
            return new GetJson(context).ChangePassword(username, oldPassword, newPassword);
        }

        @Override
        protected void onPostExecute(Boolean changed) {
            // onPostExecute runs on the main thread after doInBackground, so the writes and toasts
            // here follow the service's answer.
            if (changed) {
                // These three writes keep the stored password, the database copy and the in-memory
                // login alike; leaving one out would leave them disagreeing.
                context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit().putString("CustomerPassword", newPassword).apply();
                new TBL_UserLoginDbAdapter(context).UpdatePassword(username, newPassword);
                // Skipped when no login is held in memory.
                if (HomeActivity.userLogin != null) HomeActivity.userLogin.setCurrentPassword(newPassword);
                Toast.makeText(context, "کلمه عبور با موفقیت تغییر کرد", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "تغییر کلمه عبور انجام نشد، کلمه عبور فعلی را بررسی کنید", Toast.LENGTH_LONG).show();
            }
        }
    }
}
