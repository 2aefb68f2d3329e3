/*
 * Shows one service and offers two ways to pay for it. The service ID comes from the fragment's
 * arguments, and the title and price come from the "Services" records that GetJson.NewSyncServices
 * stored. A tap on online payment opens the web service's Payment address, and a tap on USSD hands
 * the same ID to HomeActivity.changeView.
 */
package Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import WebService.GetJson;
import pelrivel.sabanet.ir.pelrivel.HomeActivity;
import pelrivel.sabanet.ir.pelrivel.R;

/** One service of the list (argument "Service_ID"), paid online through the bank's page or by USSD. */
public class EbuyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebuy, container, false);
        final int serviceId = getArguments().getInt("Service_ID");
        // Searches the stored records for the matching ID; if none matches, the text view keeps
        // its layout text, and if several match, the last one wins.
        JSONArray services = InformationFragment.Records(getContext(), "Services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.optJSONObject(i);
            if (service.optInt("ID") == serviceId) {
                ((TextView) view.findViewById(R.id.txt_service)).setText(service.optString("Title") + "\nقیمت: " + service.optString("Price") + " ریال");
            }
        }
        view.findViewById(R.id.btn_payOnline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is read at tap time from SharedPreferences "UserLogin", key
                // "CustomerUsername".
                String username = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("CustomerUsername", null);
                String payment = new GetJson(getContext()).Address("Payment", "Username", username, "ServiceID", "" + serviceId);
                // ACTION_VIEW with the payment address lets the system pick an app that shows it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payment)));
            }
        });
        view.findViewById(R.id.btn_payUssd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).changeView("USSD", serviceId);
            }
        });
        return view;
    }
}
