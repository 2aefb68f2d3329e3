/*
 * Holds one row of TBL_Message; ID is the value GetAllMessage sorts by and Insert uses to skip
 * duplicates.
 */
package Model;

public class TBL_Message {
    private int ID;
    private String Title, Text, Date;

    public TBL_Message(int id, String title, String text, String date) {
        ID = id;
        Title = title;
        Text = text;
        Date = date;
    }
    public int getID() { return ID; }
    public String getTitle() { return Title; }
    public String getText() { return Text; }
    public String getDate() { return Date; }
}
