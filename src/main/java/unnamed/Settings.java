/*
 * Keeps global mutable values and two path lists in static fields shared across the whole process.
 */
package unnamed;

import java.util.ArrayList;

public final class Settings {
    public static int thumbSize = 25;
    public static int maxImageSize = 200;

    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static ArrayList<String> recentPaths = new ArrayList<>();

}
