/*
 * Static-only holder for the restriction check; the property is read on every call, so setting it
 * later takes effect at once.
 */
package common;

public final class Utils {
    private Utils() {
    }

    /**
     * The data-processing restriction, set by the system property "data.restricted"; off unless set.
     */
    public static boolean isRestricted() {
        // Boolean.getBoolean is true only for the value "true", in any case; any other value, or
        // no value, gives false.
        return Boolean.getBoolean("data.restricted");
    }
}
