/*
 * Shows the public_text string as a plain text screen.
 */
package Fragment;

import pelrivel.sabanet.ir.pelrivel.R;

public class PublicFragment extends TextFragment {
    public PublicFragment() {
        super(R.string.public_text);
    }
}
