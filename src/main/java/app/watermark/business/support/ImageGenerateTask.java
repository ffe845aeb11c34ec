/*
 * Captures pictureLayout at its current size into an ARGB_8888 bitmap, which keeps transparency.
 * It stores that bitmap as sourceBitmap, then asks the UI thread to save it.
 */
package app.watermark.business.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.raldator.watermark_business.ui.WaterPhotoActivity;

/**
 * Renders the picture, the photo with its watermarks, into sourceBitmap and saves it.
 */
public class ImageGenerateTask implements Runnable {

    public WaterPhotoActivity activity;

    public ImageGenerateTask(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The layout must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(activity.pictureLayout.getWidth(),
                activity.pictureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        activity.pictureLayout.draw(new Canvas(bitmap));
        // Assigned before saveToAlbum is posted, so the save reads this picture.
        activity.sourceBitmap = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaterPhotoActivity.saveToAlbum(activity);
            }
        });
    }
}
