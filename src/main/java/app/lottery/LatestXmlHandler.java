/*
 * Collects LatestData records from SAX events. A marksix start tag opens a record, text is
 * buffered only while a record is open, and each closing tag copies the trimmed buffer into the
 * field mapped to that tag name. The marksix end tag appends the record. Unlike the other handlers
 * here, a record reads no id attribute, and unknown tags reach an explicit default that ignores
 * them.
 */
package app.lottery;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class LatestXmlHandler extends DefaultHandler {
    public final StringBuilder text = new StringBuilder();
    public ArrayList<LatestData> results;
    public LatestData current;

    @Override
    public void startDocument() {
        // The text buffer needs no reset here, because every start tag clears it before any value
        // is read.
        results = new ArrayList<LatestData>();
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) {
        if ("marksix".equals(localName)) {
            current = new LatestData();
        }
        // Clearing on every start tag, not just marksix, limits the buffer to the text since the
        // latest opening tag.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int len) {
        if (current != null) {
            text.append(ch, start, len);
        }
    }

    @Override
    public void endElement(
            String uri,
            String localName,
            String qName
    ) {
        // Capture and trim the text accumulated so far
        String value = text.toString().trim();

        // Child cases dereference current, so a known child tag outside a marksix element throws
        // NullPointerException.
        switch (localName) {
            case "drawno":
                current.drawNo = value;
                break;

            case "date":
                current.drawDate = value;
                break;

            case "drawball1":
                // The pattern removes leading zeros but keeps the last digit: "08" becomes "8",
                // "00" becomes "0", and "18" is unchanged.
                current.no1 = value.replaceFirst("^0+(?!$)", "");
                break;

            case "drawball2":
                current.no2 = value.replaceFirst("^0+(?!$)", "");
                break;

            case "drawball3":
                current.no3 = value.replaceFirst("^0+(?!$)", "");
                break;

            case "drawball4":
                current.no4 = value.replaceFirst("^0+(?!$)", "");
                break;

            case "drawball5":
                current.no5 = value.replaceFirst("^0+(?!$)", "");
                break;

            case "drawball6":
                current.no6 = value.replaceFirst("^0+(?!$)", "");
                break;

            case "drawball7":
                // The seventh ball goes to spec rather than to a no7 field.
                current.spec = value.replaceFirst("^0+(?!$)", "");
                break;

            // estimates & amounts

            case "amount":
                // Amount, jackpot, next draw date and estimate are stored as trimmed text, with no
                // numeric or date parsing.
                current.amount = value;
                break;

            case "jackpot":
                current.jackpot = value;
                break;

            case "nextdrawdate":
                current.nextDrawDate = value;
                break;

            case "estimate":
                current.estimate = value;
                break;

            // winners

            case "winner1":
                current.winner1 = value;
                break;

            case "winner2":
                current.winner2 = value;
                break;

            case "winner3":
                current.winner3 = value;
                break;

            case "winner4":
                current.winner4 = value;
                break;

            case "winner5":
                current.winner5 = value;
                break;

            case "winner6":
                current.winner6 = value;
                break;

            case "winner7":
                current.winner7 = value;
                break;

            // prizes

            case "prize1":
                current.prize1 = value;
                break;

            case "prize2":
                current.prize2 = value;
                break;

            case "prize3":
                current.prize3 = value;
                break;

            case "prize4":
                current.prize4 = value;
                break;

            case "prize5":
                current.prize5 = value;
                break;

            case "prize6":
                current.prize6 = value;
                break;

            case "prize7":
                current.prize7 = value;
                break;

            case "marksix":
                // end of one draw record
                if (current != null) {
                    // Appending and then nulling current stops text after this record from being
                    // buffered until the next marksix start tag.
                    results.add(current);
                    current = null;
                }
                break;

            default:
                break;
        }
    }
}
