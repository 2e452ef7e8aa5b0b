/*
 * Concatenates the three parts with nothing between them; a null part becomes "null".
 */
package util;

/**
 * Joins the parts of a download address.
 */
public final class UrlBuilder {
    public static String build(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    private UrlBuilder() {
    }
}
