/*
 * Lists the records stored under key "ServiceInformation", one field per line.
 */
package Fragment;

public class ServiceInfoFragment extends InformationFragment {
    public ServiceInfoFragment() {
        super("ServiceInformation");
    }
}
