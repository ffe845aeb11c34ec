/*
 * A plain record for one media-store row. isPlaceholder marks the leading empty cell: PhotoAdapter
 * leaves it blank, PhotoClickListener ignores taps on it, and FolderPopup leaves it out of the
 * all-photos count.
 */
package com.raldator.watermark_business.util;

import app.watermark.business.support.PhotoItem;

/**
 * One image or video of the device's media store, or the placeholder cell at the head of a list.
 */
public class MediaSelectorFile implements PhotoItem {
    public String name;
    public String path;
    public long addTime;
    public int size;
    public int width;
    public int height;
    public String folderName;
    public String folderPath;
    public boolean isVideo;
    public long duration;
    public boolean isPlaceholder;
}
