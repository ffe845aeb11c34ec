package app.watermark.business.support;

/**
 * What is told when BitmapSaver has saved a picture.
 */
public interface ResultCallback {
}
