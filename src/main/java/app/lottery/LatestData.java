/*
 * Holds one marksix record as filled by LatestXmlHandler; a field stays null when its tag never
 * appears, and toString then prints it as null.
 */
package app.lottery;

/**
 * It holds the values of one <marksix> element,
 * with String fields for all tags (so you can parse as needed).
 */
public final class LatestData {
    // Basic draw info
    public String drawNo;
    /**
     * Filled from the date tag as trimmed text, without the reformatting HistoryXmlHandler applies
     * to draw dates.
     */
    public String drawDate;
    /**
     * no1 to no6 come from drawball1 to drawball6 with leading zeros removed, e.g. "05" becomes
     * "5".
     */
    public String no1;
    public String no2;
    public String no3;
    public String no4;
    public String no5;
    public String no6;
    /**
     * Filled from drawball7 and zero-stripped like no1 to no6.
     */
    public String spec;

    // Next draw estimates
    public String estimate;       // <estimate>
    public String amount;         // <amount>
    public String jackpot;        // <jackpot>
    public String nextDrawDate;   // <nextdrawdate>

    // Winners & prizes (7 levels)
    public String winner1, winner2, winner3,
            winner4, winner5, winner6, winner7;
    /**
     * Each winnerN and prizeN takes the trimmed text of the tag of the same name, for N from 1 to
     * 7.
     */
    public String prize1,  prize2,  prize3,
            prize4,  prize5,  prize6,  prize7;

    /**
     * No defaults are set, so every field starts null.
     */
    public LatestData() { }

    /**
     * Prints the fields in a fixed order, with some labels that differ from the field names, such
     * as nextdraw and estimated.
     */
    @Override
    public String toString() {
        return "LatestData{" +
                "drawno='"     + drawNo       + '\'' +
                ", drawdate='" + drawDate     + '\'' +
                ", no1='"      + no1          + '\'' +
                ", no2='"      + no2          + '\'' +
                ", no3='"      + no3          + '\'' +
                ", no4='"      + no4          + '\'' +
                ", no5='"      + no5          + '\'' +
                ", no6='"      + no6          + '\'' +
                ", spec='"     + spec         + '\'' +
                ", amount='"   + amount       + '\'' +
                ", jackpot='"  + jackpot      + '\'' +
                ", nextdraw='" + nextDrawDate + '\'' +
                ", estimated='"+ estimate     + '\'' +
                ", winner1='"  + winner1      + '\'' +
                ", winner2='"  + winner2      + '\'' +
                ", winner3='"  + winner3      + '\'' +
                ", winner4='"  + winner4      + '\'' +
                ", winner5='"  + winner5      + '\'' +
                ", winner6='"  + winner6      + '\'' +
                ", winner7='"  + winner7      + '\'' +
                ", prize1='"   + prize1       + '\'' +
                ", prize2='"   + prize2       + '\'' +
                ", prize3='"   + prize3       + '\'' +
                ", prize4='"   + prize4       + '\'' +
                ", prize5='"   + prize5       + '\'' +
                ", prize6='"   + prize6       + '\'' +
                ", prize7='"   + prize7       + '\'' +
                '}';
    }

}
