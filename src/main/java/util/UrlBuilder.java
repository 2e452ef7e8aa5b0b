package util;

/**
 * Joins the parts of a download address.
 */
public final class UrlBuilder {
    public static String build(String a, String b, String c) {
        return a + b + c;
    }

    private UrlBuilder() {
    }
}
