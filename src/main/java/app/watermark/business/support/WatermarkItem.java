/*
 * Pairs a style number, used as the cell's tag, with the drawable shown for it.
 */
package app.watermark.business.support;

/**
 * One of the ten watermark styles: its number and its image.
 */
public class WatermarkItem {
    public int index;
    public int resId;

    public WatermarkItem(int index, int resId) {
        this.index = index;
        this.resId = resId;
    }
}
