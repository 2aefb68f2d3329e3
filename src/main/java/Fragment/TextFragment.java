/*
 * Shows one string resource, fixed at construction, in a TextView that is the whole layout;
 * subclasses pass in the resource and may change txt_content after onCreateView.
 */
package Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pelrivel.sabanet.ir.pelrivel.R;

/** A screen of plain text. */
public class TextFragment extends Fragment {
    private final int textId;
    /**
     * Null until onCreateView runs.
     */
    TextView txt_content;

    TextFragment(int textId) {
        this.textId = textId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_text is cast directly to TextView.
        txt_content = (TextView) inflater.inflate(R.layout.fragment_text, container, false);
        txt_content.setText(textId);
        return txt_content;
    }
}
