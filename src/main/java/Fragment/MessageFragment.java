/*
 * Lists the stored messages, highest ID first, each row holding title, text and date on three
 * lines.
 */
package Fragment;

import java.util.ArrayList;

import DbAdapter.TBL_MessageDbAdapter;
import Model.TBL_Message;

/** The messages AlarmReceiver kept: title, text and date. */
public class MessageFragment extends InformationFragment {
    public MessageFragment() {
        // Passes no key, because this Rows override reads TBL_Message rather than
        // SharedPreferences.
        super(null);
    }

    @Override
    ArrayList<String> Rows() {
        ArrayList<String> rows = new ArrayList<>();
        for (TBL_Message message : new TBL_MessageDbAdapter(getContext()).GetAllMessage()) {
            rows.add(message.getTitle() + "\n" + message.getText() + "\n" + message.getDate());
        }
        return rows;
    }
}
