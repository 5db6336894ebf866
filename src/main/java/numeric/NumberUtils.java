package numeric;

public final class NumberUtils {

    /**
     * Returns value limited to the range min..max, both included.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
