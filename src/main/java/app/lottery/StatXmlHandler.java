/*
 * Collects StatData records from SAX events. Each Number start tag opens a record keyed by its id
 * attribute, and characters buffers text only while a record is open. Closing child tags store the
 * trimmed buffer in the matching fields, and the Number end tag appends the record. Other tags
 * fall through the switch and are ignored.
 */
package app.lottery;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatXmlHandler extends DefaultHandler {
    public final StringBuilder text = new StringBuilder();
    public ArrayList<StatData> stats;
    public StatData current;

    @Override
    public void startDocument() {
        stats = new ArrayList<>();
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) {
        if ("Number".equals(localName)) {
            // Integer.valueOf on the next line throws NumberFormatException if the id attribute is
            // absent or non-numeric.
            current = new StatData();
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
            // Tag matching is case-sensitive: no fills ballNo, while Number marks a record. Values
            // are stored without the zero stripping used by the draw handlers.
            case "no":
                current.ballNo = value;
                break;

            case "open":
                current.open = value;
                break;

            case "unopen":
                current.unopen = value;
                break;

            case "hotopen":
                current.hotOpen = value;
                break;

            case "hotunopen":
                current.hotUnopen = value;
                break;

            case "coolopen":
                current.coolOpen = value;
                break;

            case "coolunopen":
                current.coolUnopen = value;
                break;

            case "Number":
                // end of one stat record
                if (current != null) {
                    stats.add(current);
                    current = null;
                }
                break;

            // ignore everything else
        }
    }
}
