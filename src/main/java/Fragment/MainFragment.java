/*
 * Shows when the information was last updated, read from SharedPreferences "LastUpdate"; the
 * screen starts with the not_updated text, which is replaced once the view exists.
 */
package Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pelrivel.sabanet.ir.pelrivel.R;

/** The logged-in user's first screen: when the information was last brought up to date. */
public class MainFragment extends TextFragment {
    public MainFragment() {
        super(R.string.not_updated);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must come after super.onCreateView, which is what sets txt_content.
        updateLastupdateText();
        return view;
    }

    public void updateLastupdateText() {
        // The value is null when the key was never written, which keeps not_updated; otherwise the
        // time is placed into last_update.
        String lastUpdate = getContext().getSharedPreferences("LastUpdate", Context.MODE_PRIVATE).getString("LastUpdateDateTime", null);
        if (lastUpdate == null) txt_content.setText(R.string.not_updated);
        else txt_content.setText(getString(R.string.last_update, lastUpdate));
    }
}
