/*
 * Collects OddEvenData records from SAX events. Each oddeven start tag opens a record keyed by its
 * id attribute and clears the text buffer, and characters buffers text only while a record is
 * open. Closing child tags store the trimmed buffer in the matching field, and the oddeven end tag
 * appends the record and clears current.
 */
package app.lottery;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * It parses each `<oddeven>` element (with its inner fields)
 * into an `OddEvenData`.
 */
public final class OddEvenXmlHandler extends DefaultHandler {
    public final StringBuilder text = new StringBuilder();
    public ArrayList<OddEvenData> oddEvens;
    public OddEvenData current;

    @Override
    public void startDocument() {
        oddEvens = new ArrayList<>();
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) {
        if ("oddeven".equals(localName)) {
            // Integer.valueOf below throws NumberFormatException when the id attribute is missing
            // or not numeric.
            current = new OddEvenData();
            // read the id attribute
            current.id = Integer.valueOf(attrs.getValue("id"));
        }
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(
            String uri,
            String localName,
            String qName
    ) {
        String value = text.toString().trim();
        switch (localName) {
            // Here comb is a child field of an oddeven record, not a record tag as in
            // CombXmlHandler; any child tag outside oddeven meets a null current.
            case "comb":
                current.comb = value;
                break;
            case "stat_prop":
                current.statProp = value;
                break;
            case "stat_draws":
                current.statDraws = value;
                break;
            case "actual_draws":
                current.actualDraws = value;
                break;
            case "lastoccur":
                current.lastOccur = value;
                break;
            case "oddeven":
                // end of one OddEven record
                if (current != null) {
                    oddEvens.add(current);
                    current = null;
                }
                break;
        }
    }
}
