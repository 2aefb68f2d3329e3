/*
 * Lists the records stored under key "UseDetailLog", one field per line.
 */
package Fragment;

public class UseReportFragment extends InformationFragment {
    public UseReportFragment() {
        super("UseDetailLog");
    }
}
