/*
 * Maps a ball number to the drawable of its colour: red, blue or green. A lazily made single
 * instance holds the three number groups and a parallel array of drawable ids. getDrawableId finds
 * the group that holds the number and returns the id at the same index.
 */
package app.analysis;

import java.util.Arrays;

import net.gallatia.marksix.R;

/** The ball image of each number 1 to 49, by the colour group the number belongs to. */
public final class BallDrawables {
    private static BallDrawables instance;

    /** The numbers of each colour: 0 red, 1 blue, 2 green. */
    public final String[][] colourGroups = {
            {"1", "2", "7", "8", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46"},
            {"3", "4", "9", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48"},
            {"5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49"}
    };
    /**
     * Indexed like colourGroups: group i uses drawableIds[i], so the two arrays must keep the same
     * order.
     */
    private final int[] drawableIds = {R.drawable.ball_red, R.drawable.ball_blue, R.drawable.ball_green};

    public static BallDrawables getInstance() {
        if (instance == null) {
            instance = new BallDrawables();
        }
        return instance;
    }

    /** The image of a ball number, given with or without a leading zero. */
    public int getDrawableId(String no) {
        // Parsing and printing again drops padding and leading zeros, so " 07" becomes "7", which
        // is found in the red group. Text that is not an integer throws NumberFormatException
        // here.
        String number = Integer.toString(Integer.parseInt(no.trim()));
        for (int i = 0; i < colourGroups.length; i++) {
            if (Arrays.asList(colourGroups[i]).contains(number)) {
                return drawableIds[i];
            }
        }
        // Reached for numbers that are in no group, such as "0" or "50". Each of 1 to 49 is in
        // exactly one group.
        throw new IllegalArgumentException("no ball " + no);
    }
}
