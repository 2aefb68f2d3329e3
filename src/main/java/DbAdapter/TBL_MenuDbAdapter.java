/*
 * Reads and replaces the drawer menu kept in TBL_Menu. ReplaceMenu empties the table and inserts
 * the given items in list order, and GetMenuForDrawer reads them back by rowid, so the drawer sees
 * them in that same order. Each call opens its own database and closes it before returning.
 */
package DbAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import Model.TBL_Menu;

public class TBL_MenuDbAdapter {
    private final DatabaseHelper helper;

    public TBL_MenuDbAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    public ArrayList<TBL_Menu> GetMenuForDrawer() {
        ArrayList<TBL_Menu> list = new ArrayList<>();
        // Ordering by rowid gives insertion order: items inserted as A, B, C come back as A, B, C.
        try (SQLiteDatabase db = helper.getReadableDatabase(); Cursor cursor = db.query("TBL_Menu", new String[]{"Title", "Url"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(new TBL_Menu(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    /** Puts the given items in place of the whole menu. */
    public void ReplaceMenu(ArrayList<TBL_Menu> menu) {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // Clearing first makes the table hold only the given items; an empty list leaves an
            // empty menu.
            db.delete("TBL_Menu", null, null);
            for (TBL_Menu item : menu) {
                ContentValues values = new ContentValues();
                values.put("Title", item.getTitle());
                values.put("Url", item.getUrl());
                db.insert("TBL_Menu", null, values);
            }
        }
    }
}
