/*
 * Calls the provider's web service over HTTP and keeps its answers on the device. Address builds
 * the URL, Read fetches the bytes and GetArray parses them as a JSON array; a failure at any step
 * gives null, and the public methods then return an empty or false result or leave the stored data
 * as it was. Store saves raw answers in SharedPreferences "Information" under the method name, for
 * InformationFragment and its subclasses to read. Logins, menu and messages go to their SQLite
 * tables instead. The calls block on the network, which Android does not allow on the main thread.
 */
package WebService;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import DbAdapter.TBL_MenuDbAdapter;
import DbAdapter.TBL_MessageDbAdapter;
import DbAdapter.TBL_UserLoginDbAdapter;
import Model.TBL_Menu;
import Model.TBL_Message;
import Model.TBL_UserLogin;
import pelrivel.sabanet.ir.pelrivel.R;

/** The calls of the provider's web service, whose address is the string resource web_service_address. */
public class GetJson {
    private final Context context;

    public GetJson(Context context) {
        this.context = context;
    }

    /** The address of a method of the web service with its parameters, given as name, value, name, value… */
    public String Address(String method, String... params) {
        // No separator is added between the resource text and the method name.
        StringBuilder address = new StringBuilder(context.getString(R.string.web_service_address)).append(method);
        try {
            // Params come in name, value pairs, and an odd count throws
            // ArrayIndexOutOfBoundsException. For example, Address("Payment", "Username", "a b",
            // "ServiceID", "7") gives the base followed by "Payment?Username=a+b&ServiceID=7".
            // Only the values are URL-encoded; the names go in as given.
            for (int i = 0; i < params.length; i += 2) {
                address.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset on the platform, so this branch is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
        return address.toString();
    }

    /** What the method answers, or null when the call fails. */
    private byte[] Read(String method, String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Address(method, params)).openConnection();
            // Waits up to 10 s to connect and up to 30 s per read; past either limit an
            // IOException ends the call.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which stops the copy.
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            return answer.toByteArray();
        } catch (IOException e) {
            // Any IOException becomes null, including the one getInputStream throws for an HTTP
            // error status.
            return null;
        } finally {
            // The connection is null if the URL or openConnection failed; otherwise it is released
            // on success and on failure alike.
            if (connection != null) connection.disconnect();
        }
    }

    private JSONArray GetArray(String method, String... params) {
        byte[] answer = Read(method, params);
        try {
            // A null from Read gives null here too, and so does a body that is not a JSON array.
            return answer == null ? null : new JSONArray(new String(answer, "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Keeps the method's answer in SharedPreferences "Information" under the method's name; a failed call keeps the old one. */
    private void Store(String method, String... params) {
        JSONArray answer = GetArray(method, params);
        if (answer != null) {
            // The key is the method name, for example "Services", which ServicesFragment and
            // EbuyFragment read; apply writes the value in the background.
            context.getSharedPreferences("Information", Context.MODE_PRIVATE).edit().putString(method, answer.toString()).apply();
        }
    }

    public ArrayList<TBL_UserLogin> NewGetUserLOgin(String username, String password, int realmID) {
        ArrayList<TBL_UserLogin> accounts = new ArrayList<>();
        JSONArray answer = GetArray("UserLogin", "Username", username, "Password", password, "RealmID", "" + realmID);
        // A failed or empty answer returns an empty list and leaves TBL_UserLogin as it was.
        if (answer == null || answer.length() == 0) return accounts;
        try {
            for (int i = 0; i < answer.length(); i++) {
                // getString and the other get methods throw when a field is missing, and the catch
                // below then drops every account parsed so far.
                JSONObject account = answer.getJSONObject(i);
                TBL_UserLogin userLogin = new TBL_UserLogin();
                userLogin.setCurrentUsername(account.getString("CurrentUsername"));
                userLogin.setCurrentPassword(account.getString("CurrentPassword"));
                userLogin.setCustomerSerial(account.getLong("CustomerSerial"));
                userLogin.setSessionID(account.getString("SessionID"));
                userLogin.setFullname(account.getString("Fullname"));
                userLogin.setAgent(account.getString("Agent"));
                userLogin.setRealmID(account.getString("RealmID"));
                userLogin.setGender(account.getInt("Gender"));
                accounts.add(userLogin);
            }
        } catch (JSONException e) {
            // The stored logins are left untouched on this path as well.
            return new ArrayList<>();
        }
        TBL_UserLoginDbAdapter userLoginDbAdapter = new TBL_UserLoginDbAdapter(context);
        // Only a fully parsed answer replaces the stored accounts, kept in the answer's order.
        userLoginDbAdapter.DeleteAllTable();
        for (TBL_UserLogin userLogin : accounts) userLoginDbAdapter.Insert(userLogin);
        return accounts;
    }

    public void UpdateMenu(int versionNumber) {
        JSONArray answer = GetArray("Menu", "Version", "" + versionNumber);
        // A failed call keeps the menu already stored.
        if (answer == null) return;
        ArrayList<TBL_Menu> menu = new ArrayList<>();
        for (int i = 0; i < answer.length(); i++) {
            JSONObject item = answer.optJSONObject(i);
            // optString gives "" for a missing field, so an item without a title or url is still
            // kept.
            menu.add(new TBL_Menu(item.optString("Title"), item.optString("Url")));
        }
        new TBL_MenuDbAdapter(context).ReplaceMenu(menu);
    }

    /**
     * Each sync below stores one answer under its method name; the keys ServiceInformation,
     * SaleHistory, UseDetailLog, UserInformation, TimeCharge and Services are the ones the
     * InformationFragment subclasses read.
     */
    public void NewSyncServiceInformation(String username) {
        Store("ServiceInformation", "Username", username);
    }

    public void SyncSaleUserHistory(String sessionID, String customerSerial) {
        // customerSerial is passed as text, like every parameter Address takes.
        Store("SaleHistory", "SessionID", sessionID, "CustomerSerial", customerSerial);
    }

    public void NewSyncUseDetailLog(String username, String start, String end) {
        Store("UseDetailLog", "Username", username, "Start", start, "End", end);
    }

    public void SyncUserInformation(String username) {
        Store("UserInformation", "Username", username);
    }

    public void NewSyncTimeCharge(String username) {
        Store("TimeCharge", "Username", username);
    }

    public void NewSyncServices(String username) {
        Store("Services", "Username", username);
    }

    /** Keeps the user's messages that are not kept yet in TBL_Message. */
    public void SyncMessage(String username) {
        JSONArray answer = GetArray("Messages", "Username", username);
        if (answer == null) return;
        TBL_MessageDbAdapter messageDbAdapter = new TBL_MessageDbAdapter(context);
        for (int i = 0; i < answer.length(); i++) {
            JSONObject message = answer.optJSONObject(i);
            // Insert skips IDs already stored; optInt gives 0 for a missing ID, so such messages
            // share ID 0 and only the first one is kept.
            messageDbAdapter.Insert(new TBL_Message(message.optInt("ID"), message.optString("Title"), message.optString("Text"), message.optString("Date")));
        }
    }

    /** Whether the web service took the new password. */
    public boolean ChangePassword(String username, String oldPassword, String newPassword) {
        JSONArray answer = GetArray("ChangePassword", "Username", username, "OldPassword", oldPassword, "NewPassword", newPassword);
        // True only when the first object of the answer has Result true; a failed call, an empty
        // array or a missing Result gives false.
        return answer != null && answer.length() > 0 && answer.optJSONObject(0).optBoolean("Result");
    }

    /** Downloads a payload of the given size; the speed in kilobytes a second, or -1 when the download fails. */
    public double SpeedTest(int size) {
        // The timer starts before the connection opens, so connection setup counts toward the
        // measured time.
        long start = System.nanoTime();
        byte[] payload = Read("SpeedTest", "Size", "" + size);
        if (payload == null) return -1;
        // Dividing bytes by 1024 gives kilobytes, and dividing by nanoseconds and multiplying by
        // 1e9 gives a per-second rate: 1,048,576 bytes in 2,000,000,000 ns give 1024 / 2e9 * 1e9 =
        // 512 KB/s. Math.max keeps the divisor at 1 ns or more.
        return payload.length / 1024.0 / Math.max(System.nanoTime() - start, 1) * 1e9;
    }
}
