package Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import pelrivel.sabanet.ir.pelrivel.R;

/** Shows what a sync of GetJson kept in SharedPreferences "Information": a row a record, a "name: value" line a field. */
public class InformationFragment extends Fragment {
    private final String key;
    ListView list;

    InformationFragment(String key) {
        this.key = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = view.findViewById(R.id.list);
        list.setEmptyView(view.findViewById(R.id.txt_empty));
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, Rows()));
        return view;
    }

    /** The rows to show: the records kept under the key, a "name: value" line a field. */
    ArrayList<String> Rows() {
        ArrayList<String> rows = new ArrayList<>();
        JSONArray records = Records(getContext(), key);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            StringBuilder row = new StringBuilder();
            for (Iterator<String> names = record.keys(); names.hasNext(); ) {
                String name = names.next();
                row.append(row.length() == 0 ? "" : "\n").append(name).append(": ").append(record.opt(name));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** The records kept under the key; none before a sync has kept them. */
    static JSONArray Records(Context context, String key) {
        try {
            return new JSONArray(context.getSharedPreferences("Information", Context.MODE_PRIVATE).getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
