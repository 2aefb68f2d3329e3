/*
 * Shows the contact_us_text string as a plain text screen.
 */
package Fragment;

import pelrivel.sabanet.ir.pelrivel.R;

public class ContactUsFragment extends TextFragment {
    public ContactUsFragment() {
        super(R.string.contact_us_text);
    }
}
