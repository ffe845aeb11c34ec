/*
 * Static fields outlive each screen, so one screen can store a value and the next can read it.
 */
package app.watermark.business.support;

/**
 * Values handed from one screen to the next.
 */
public class TempStore {
    public static Object value;
    /** The saved picture's PNG bytes, for SaveActivity. */
    public static byte[] imageData;
}
