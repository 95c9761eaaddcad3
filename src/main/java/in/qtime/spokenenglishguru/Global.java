package in.qtime.spokenenglishguru;

/**
 * Values that the screens share.
 */
public class Global {

    public static int adpt;
    public static String homeURL;
    public static int TAB_INDEX;
}
