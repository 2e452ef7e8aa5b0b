/*
 * Holds one draw record filled by HistoryXmlHandler, with every field public and null until
 * assigned.
 */
package app.lottery;

public final class HistoryData {
    public Integer id;
    public String drawNo;
    /**
     * In yyyy-MM-dd form when the source dd-MM-yyyy text parsed; otherwise the trimmed source
     * text, unchanged.
     */
    public String drawDate;
    /**
     * no1 to no7 have their leading zeros stripped, e.g. "07" becomes "7".
     */
    public String no1;
    public String no2;
    public String no3;
    public String no4;
    public String no5;
    public String no6;
    public String no7;

    @Override
    public String toString() {
        return "HistoryData{" +
                "id=" + id +
                ", drawno='" + drawNo + '\'' +
                ", drawdate='" + drawDate + '\'' +
                ", no1='" + no1 + '\'' +
                ", no2='" + no2 + '\'' +
                ", no3='" + no3 + '\'' +
                ", no4='" + no4 + '\'' +
                ", no5='" + no5 + '\'' +
                ", no6='" + no6 + '\'' +
                ", no7='" + no7 + '\'' +
                '}';
    }
}
