/*
 * Lists the records stored under key "UserInformation", one field per line.
 */
package Fragment;

public class UserInformationFragment extends InformationFragment {
    public UserInformationFragment() {
        super("UserInformation");
    }
}
