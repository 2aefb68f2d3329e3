/*
 * Keeps and lists the messages in TBL_Message. Insert writes at most one row per call, and
 * GetAllMessage returns every row as a TBL_Message, highest ID first. Each call opens the database
 * and closes it before returning.
 */
package DbAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import Model.TBL_Message;

public class TBL_MessageDbAdapter {
    private final DatabaseHelper helper;

    public TBL_MessageDbAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    /** Keeps a message unless one with its ID is kept already. */
    public void Insert(TBL_Message message) {
        ContentValues values = new ContentValues();
        values.put("ID", message.getID());
        values.put("Title", message.getTitle());
        values.put("Text", message.getText());
        values.put("Date", message.getDate());
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // With CONFLICT_IGNORE a duplicate ID makes the insert do nothing, so a kept message's
            // title, text and date are not overwritten.
            db.insertWithOnConflict("TBL_Message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public ArrayList<TBL_Message> GetAllMessage() {
        ArrayList<TBL_Message> list = new ArrayList<>();
        // Sorted by ID descending: IDs 3, 7 and 5 come back as 7, 5, 3.
        try (SQLiteDatabase db = helper.getReadableDatabase(); Cursor cursor = db.query("TBL_Message", new String[]{"ID", "Title", "Text", "Date"}, null, null, null, null, "ID DESC")) {
            while (cursor.moveToNext()) {
                list.add(new TBL_Message(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return list;
    }
}
