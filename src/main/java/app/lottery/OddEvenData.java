/*
 * Holds one oddeven record filled by OddEvenXmlHandler; all fields are public and null until
 * assigned.
 */
package app.lottery;

public final class OddEvenData {
    /**
     * Taken from the oddeven id attribute; no child tag overrides it.
     */
    public Integer id;
    public String  comb;
    public String  statProp;
    public String  statDraws;
    public String  actualDraws;
    public String  lastOccur;

    @Override
    public String toString() {
        return "OddEvenData{" +
                "id=" + id +
                ", comb='" + comb + '\'' +
                ", stat_prop='" + statProp + '\'' +
                ", stat_draws='" + statDraws + '\'' +
                ", actual_draws='" + actualDraws + '\'' +
                ", lastoccur='" + lastOccur + '\'' +
                '}';
    }
}
