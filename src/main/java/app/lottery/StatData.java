/*
 * Holds one record filled by StatXmlHandler from a Number element; fields are public and null
 * until assigned.
 */
package app.lottery;

public final class StatData {
    public Integer id;
    /**
     * Taken from the no child tag, which is distinct from the Number record tag, with leading
     * zeros kept.
     */
    public String  ballNo;
    public String  open;
    public String  unopen;
    public String  hotOpen;
    public String  hotUnopen;
    public String  coolOpen;
    public String  coolUnopen;

    @Override
    public String toString() {
        return "StatData{" +
                "id=" + id +
                ", ballno='" + ballNo + '\'' +
                ", open='" + open + '\'' +
                ", unopen='" + unopen + '\'' +
                ", hotopen='" + hotOpen + '\'' +
                ", hotunopen='" + hotUnopen + '\'' +
                ", coolopen='" + coolOpen + '\'' +
                ", coolunopen='" + coolUnopen + '\'' +
                '}';
    }
}
