/*
 * Lists the records stored under key "SaleHistory", one field per line.
 */
package Fragment;

public class SaleHistoryFragment extends InformationFragment {
    public SaleHistoryFragment() {
        super("SaleHistory");
    }
}
