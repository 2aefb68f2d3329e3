/*
 * Opens the app's SQLite file "Sabanet.db" and, when the file is first made, creates the three
 * tables the DbAdapter classes read and write: logins, drawer menu and messages.
 */
package DbAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper call onUpgrade, whose body
        // is empty.
        super(context, "Sabanet.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TBL_UserLogin (CurrentUsername TEXT, CurrentPassword TEXT, CustomerSerial INTEGER, SessionID TEXT, Fullname TEXT, Agent TEXT, RealmID TEXT, Gender INTEGER)");
        db.execSQL("CREATE TABLE TBL_Menu (Title TEXT, Url TEXT)");
        // ID is INTEGER PRIMARY KEY, so each row has a unique ID; TBL_MessageDbAdapter.Insert
        // relies on that to skip messages already kept.
        db.execSQL("CREATE TABLE TBL_Message (ID INTEGER PRIMARY KEY, Title TEXT, Text TEXT, Date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
