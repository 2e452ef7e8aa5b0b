/*
 * Maps font size codes 1 to 4 to their style resources and display names, and maps names back to
 * codes, in the order Small, Medium, Large, xLarge.
 */
package app.analysis;

import net.gallatia.marksix.R;

public final class FontStyleKt {
    public static int toStyleRes(int fontStyle) {
        if (fontStyle == 1) {
            return R.style.FontStyle_Small;
        }
        if (fontStyle == 2) {
            return R.style.FontStyle_Medium;
        }
        if (fontStyle == 3) {
            return R.style.FontStyle_Large;
        }
        if (fontStyle == 4) {
            return R.style.FontStyle_XLarge;
        }
        // Any code outside 1 to 4 ends here, and throwing null raises a NullPointerException.
        throw null;
    }

    public static String toName(int fontStyle) {
        if (fontStyle == 1) {
            return "Small";
        }
        if (fontStyle == 2) {
            return "Medium";
        }
        if (fontStyle == 3) {
            return "Large";
        }
        if (fontStyle == 4) {
            return "xLarge";
        }
        // Uses the same range rule as toStyleRes.
        throw null;
    }

    /**
     * Inverse of toName, with exact, case-sensitive matching: "xLarge" gives 4, while "XLarge"
     * throws IllegalArgumentException.
     */
    public static int fromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (!name.equals("Small")) {
            if (!name.equals("Medium")) {
                if (!name.equals("Large")) {
                    if (name.equals("xLarge")) {
                        return 4;
                    }
                    throw new IllegalArgumentException("No enum constant net.gallatia.marksix.FontStyle.".concat(name));
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }
}
