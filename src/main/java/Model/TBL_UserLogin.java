/*
 * Holds one account from a login, field for field as in TBL_UserLogin and in the web service's
 * UserLogin answer. The setters fill it from either a JSON object or a database row, and the
 * getters feed TBL_UserLoginDbAdapter.Insert.
 */
package Model;

public class TBL_UserLogin {
    private String CurrentUsername, CurrentPassword, SessionID, Fullname, Agent, RealmID;
    /**
     * A long, because both NewGetUserLOgin and GetUserLogin read this value with getLong.
     */
    private long CustomerSerial;
    /**
     * Kept as the int that the JSON answer and the INTEGER column hold.
     */
    private int Gender;

    public String getCurrentUsername() { return CurrentUsername; }
    public void setCurrentUsername(String currentUsername) { CurrentUsername = currentUsername; }
    public String getCurrentPassword() { return CurrentPassword; }
    public void setCurrentPassword(String currentPassword) { CurrentPassword = currentPassword; }
    public long getCustomerSerial() { return CustomerSerial; }
    public void setCustomerSerial(long customerSerial) { CustomerSerial = customerSerial; }
    public String getSessionID() { return SessionID; }
    public void setSessionID(String sessionID) { SessionID = sessionID; }
    public String getFullname() { return Fullname; }
    public void setFullname(String fullname) { Fullname = fullname; }
    public String getAgent() { return Agent; }
    public void setAgent(String agent) { Agent = agent; }
    public String getRealmID() { return RealmID; }
    public void setRealmID(String realmID) { RealmID = realmID; }
    public int getGender() { return Gender; }
    public void setGender(int gender) { Gender = gender; }
}
