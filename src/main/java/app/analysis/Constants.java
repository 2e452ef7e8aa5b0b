/*
 * Holds one public static Integer constant, VALUE, read without any instance.
 */
package app.analysis;

public final class Constants {

    public static final Integer VALUE = 193;
}
