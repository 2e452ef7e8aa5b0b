/*
 * Holds one comb record filled by CombXmlHandler; every field is public and stays null until
 * assigned.
 */
package app.lottery;

public final class CombData {
    /**
     * Set from the comb id attribute, then overwritten by any nested id element.
     */
    public Integer id;
    public String freq;
    public String pairs;
    public String curDraw;

    public CombData() {
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CombData{totalRec='null', freq='");
        sb.append(this.freq);
        sb.append("', pairs='");
        sb.append(this.pairs);
        sb.append("', curDraw='");
        sb.append(this.curDraw);
        sb.append("', id=");
        sb.append(this.id);
        sb.append("}");
        return sb.toString();
    }
}
