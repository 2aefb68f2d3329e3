/*
 * Lists the records stored under key "TimeCharge", one field per line.
 */
package Fragment;

public class TimeChargeFragment extends InformationFragment {
    public TimeChargeFragment() {
        super("TimeCharge");
    }
}
