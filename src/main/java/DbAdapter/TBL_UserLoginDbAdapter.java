/*
 * Keeps the accounts of a login in TBL_UserLogin. GetJson.NewGetUserLOgin empties the table with
 * DeleteAllTable and then inserts each account the web service returned, one Insert per account.
 * GetUserLogin reads them back in that order, and UpdatePassword changes the stored password of
 * the rows with a given username. Each method opens the database for its one call and closes it on
 * return.
 */
package DbAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import Model.TBL_UserLogin;

public class TBL_UserLoginDbAdapter {
    private final DatabaseHelper helper;

    public TBL_UserLoginDbAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    public ArrayList<TBL_UserLogin> GetUserLogin() {
        ArrayList<TBL_UserLogin> list = new ArrayList<>();
        // A null column list reads every column; ordering by rowid returns the accounts in the
        // order they were inserted.
        try (SQLiteDatabase db = helper.getReadableDatabase(); Cursor cursor = db.query("TBL_UserLogin", null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                TBL_UserLogin userLogin = new TBL_UserLogin();
                // Columns are looked up by name, so the column order of the CREATE TABLE statement
                // does not matter here.
                userLogin.setCurrentUsername(cursor.getString(cursor.getColumnIndex("CurrentUsername")));
                userLogin.setCurrentPassword(cursor.getString(cursor.getColumnIndex("CurrentPassword")));
                // Read with getLong to match the model's long field; a SQLite INTEGER holds up to
                // 64 bits.
                userLogin.setCustomerSerial(cursor.getLong(cursor.getColumnIndex("CustomerSerial")));
                userLogin.setSessionID(cursor.getString(cursor.getColumnIndex("SessionID")));
                userLogin.setFullname(cursor.getString(cursor.getColumnIndex("Fullname")));
                userLogin.setAgent(cursor.getString(cursor.getColumnIndex("Agent")));
                userLogin.setRealmID(cursor.getString(cursor.getColumnIndex("RealmID")));
                userLogin.setGender(cursor.getInt(cursor.getColumnIndex("Gender")));
                list.add(userLogin);
            }
        }
        return list;
    }

    public void Insert(TBL_UserLogin userLogin) {
        ContentValues values = new ContentValues();
        values.put("CurrentUsername", userLogin.getCurrentUsername());
        values.put("CurrentPassword", userLogin.getCurrentPassword());
        values.put("CustomerSerial", userLogin.getCustomerSerial());
        values.put("SessionID", userLogin.getSessionID());
        values.put("Fullname", userLogin.getFullname());
        values.put("Agent", userLogin.getAgent());
        values.put("RealmID", userLogin.getRealmID());
        values.put("Gender", userLogin.getGender());
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // A plain insert with no unique key, so rows with the same username can coexist;
            // NewGetUserLOgin empties the table before it inserts a new set.
            db.insert("TBL_UserLogin", null, values);
        }
    }

    public void UpdatePassword(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("CurrentPassword", password);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // Changes every row whose CurrentUsername equals the given name; if none matches, no
            // row changes and no error is raised.
            db.update("TBL_UserLogin", values, "CurrentUsername=?", new String[]{username});
        }
    }

    public void DeleteAllTable() {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // Removes only the rows of TBL_UserLogin; TBL_Menu and TBL_Message stay as they are.
            db.delete("TBL_UserLogin", null, null);
        }
    }
}
