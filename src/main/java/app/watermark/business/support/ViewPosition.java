/*
 * A plain width and height pair; SizeUpdateTask passes the same size[0] and size[1] it used for
 * the view's layout params.
 */
package app.watermark.business.support;

/**
 * The size of a watermark view being placed.
 */
public class ViewPosition {
    public int width;
    public int height;

    public ViewPosition(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
