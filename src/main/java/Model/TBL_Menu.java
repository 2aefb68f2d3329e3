/*
 * Holds one drawer menu item: the title shown and the url that a tap passes on.
 */
package Model;

public class TBL_Menu {
    private String Title, Url;

    public TBL_Menu(String title, String url) {
        Title = title;
        Url = url;
    }
    public String getTitle() { return Title; }
    public String getUrl() { return Url; }
}
