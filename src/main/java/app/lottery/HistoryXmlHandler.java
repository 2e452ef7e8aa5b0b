/*
 * Collects HistoryData records from SAX events. A Draw start tag opens a record using its id
 * attribute, and text is buffered only while a record is open. Each closing child tag stores the
 * trimmed text in the matching field, normalising ball numbers and the draw date on the way. The
 * Draw end tag appends the record and clears current, so text between records is dropped.
 */
package app.lottery;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * It turns each <Draw> element into a HistoryData.
 */
public final class HistoryXmlHandler extends DefaultHandler {
    public final StringBuilder text = new StringBuilder();
    public ArrayList<HistoryData> draws;
    public HistoryData current;

    @Override
    public void startDocument() {
        draws = new ArrayList<>();
        text.setLength(0);
    }

    @Override
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attrs) {
        if ("Draw".equals(localName)) {
            current = new HistoryData();
            // Integer.valueOf throws NumberFormatException if the id attribute is missing or
            // non-numeric; a later id child element overrides this value.
            current.id = Integer.valueOf(
                    attrs.getValue("id")
            );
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
    public void endElement(String uri,
                           String localName,
                           String qName) {
        String value = text.toString().trim();
        switch (localName) {
            case "drawNo":
                // Child cases assume an open record: a child tag outside any Draw element finds
                // current null and throws NullPointerException.
                current.drawNo = value;
                break;
            case "drawDate":
                // Reorders a dd-MM-yyyy date to yyyy-MM-dd; if parsing throws, the error is logged
                // and the trimmed source text is stored unchanged.
                DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                try {
                    Date parsed = inputFormat.parse(value);
                    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    value = outputFormat.format(parsed);
                }
                catch (Exception e) {
                    Log.e("parseException", e.getMessage());
                }
                current.drawDate = value;
                break;
            case "no1":
                // The regex strips leading zeros but keeps at least one character, because the
                // lookahead forbids a match reaching the end: "07" becomes "7", and "00" becomes
                // "0".
                current.no1 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no2":
                current.no2 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no3":
                current.no3 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no4":
                current.no4 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no5":
                current.no5 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no6":
                current.no6 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no7":
                current.no7 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "id":
                current.id = Integer.valueOf(value);
                break;
            case "Draw":
                if (current != null) {
                    draws.add(current);
                    current = null;
                }
                break;
        }
    }
}
