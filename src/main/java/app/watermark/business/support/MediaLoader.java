/*
 * Query constants for the device's media store. The Files table on the external volume mixes all
 * media types, so the single selection argument narrows the rows to images.
 */
package app.watermark.business.support;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * What SimplePhotoActivity asks the media store for: the images, with the columns its loop reads.
 */
public class MediaLoader {

    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = {"_data", "_display_name", "date_added", "media_type",
            "_size", "width", "height", "duration"};
    /** The value of "media_type=?": images only. */
    public static final String[] SELECTION_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    public Context context;

    public MediaLoader(Context context) {
        this.context = context;
    }
}
