package app.watermark.business.support;

/**
 * An entry of the picker's grid: the loaded MediaSelectorFile records.
 */
public interface PhotoItem {
}
