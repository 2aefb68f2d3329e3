/*
 * Measures download speed on a button tap. When HomeActivity reports a connection, SpeedTestTask
 * fetches a 1 MiB payload through GetJson.SpeedTest off the main thread. It then writes the speed
 * in kilobytes a second, or a network message on failure, into txt_speed.
 */
package Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import WebService.GetJson;
import pelrivel.sabanet.ir.pelrivel.HomeActivity;
import pelrivel.sabanet.ir.pelrivel.R;

/** Downloads a test payload from the web service and shows the speed it came at. */
public class SpeedTestFragment extends Fragment {
    TextView txt_speed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_test, container, false);
        txt_speed = view.findViewById(R.id.txt_speed);
        view.findViewById(R.id.btn_speedTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no task starts, and the network message shows at once.
                if (((HomeActivity) getActivity()).isOnline()) {
                    txt_speed.setText("درحال تست سرعت");
                    new SpeedTestTask(getContext().getApplicationContext()).execute();
                } else {
                    txt_speed.setText("لطفا اتصال به شبکه را بررسی کنید");
                }
            }
        });
        return view;
    }

    private class SpeedTestTask extends AsyncTask<Void, Void, Double> {
        private final Context context;

        SpeedTestTask(Context context) {
            this.context = context;
        }

        @Override
        protected Double doInBackground(Void... params) {
            // Asks for 1024 * 1024 = 1,048,576 bytes.
            return new GetJson(context).SpeedTest(1024 * 1024);
        }

        @Override
        protected void onPostExecute(Double speed) {
            // A negative value is the -1 that SpeedTest returns for a failed download;
            // Locale.ENGLISH fixes the number format, so the speed shows as, for example, 512.0
            // with Latin digits and a dot.
            if (speed < 0) txt_speed.setText("لطفا اتصال به شبکه را بررسی کنید");
            else txt_speed.setText(String.format(Locale.ENGLISH, "سرعت دانلود: %.1f کیلوبایت بر ثانیه", speed));
        }
    }
}
