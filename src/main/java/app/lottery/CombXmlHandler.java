/*
 * Collects CombData records from SAX events. startDocument creates the list, and each comb start
 * tag opens a record. characters buffers text only while a record is open, and endElement stores
 * the trimmed buffer in the field that matches the closing tag, adding the record to the list at
 * the comb end tag. The list, the open record and the buffer are instance fields, so one instance
 * serves one parse at a time.
 */
package app.lottery;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * It parses `<comb>` elements (with `<freq>`, `<pairs>`, `<curDraw>`, `<id>`)
 * into CombData items, reading the `id` attribute on each `<comb>`.
 */
public final class CombXmlHandler extends DefaultHandler {
    public final StringBuilder text   = new StringBuilder();
    public ArrayList<CombData> combs;
    public CombData current;

    @Override
    public void startDocument() {
        combs = new ArrayList<>();
        text.setLength(0);
    }

    @Override
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes) {
        if ("comb".equals(localName)) {
            current = new CombData();
            // Integer.valueOf throws NumberFormatException if the id attribute is missing or
            // non-numeric, which aborts the parse.
            current.id = Integer.valueOf(
                    attributes.getValue("id")
            );
        }
        // Clearing at each start tag keeps only the text since the latest opening tag, so '<freq>
        // 12 </freq>' stores "12" after trimming.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri,
                           String localName,
                           String qName) {
        String value = text.toString().trim();
        switch(localName) {
            case "id":
                current.id = Integer.valueOf(value);
                break;

            case "freq":
                current.freq = value;
                break;

            case "pairs":
                current.pairs = value;
                break;

            case "curDraw":
                current.curDraw = value;
                break;

            case "comb":
                if (current != null) {
                    combs.add(current);
                    current = null;
                }
                break;
        }
    }
}
