/*
 * Lists the stored "Services" records and opens the payment screen for the tapped one by passing
 * its ID to HomeActivity.changeView.
 */
package Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import pelrivel.sabanet.ir.pelrivel.HomeActivity;

/** The services the user can buy; a tap opens the payment of one. */
public class ServicesFragment extends InformationFragment {
    public ServicesFragment() {
        super("Services");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the list and sets the list field, so the listener can only be attached
        // after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position is the record's index, because Rows makes one row per record in the
                // same order; the records are read again at tap time.
                int serviceId = Records(getContext(), "Services").optJSONObject(position).optInt("ID");
                ((HomeActivity) getActivity()).changeView("Payment", serviceId);
            }
        });
        return view;
    }
}
