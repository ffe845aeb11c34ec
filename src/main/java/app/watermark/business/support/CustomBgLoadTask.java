/*
 * Runs off the main thread to decode the file at customBgPath into customBitmap. It then moves to
 * the UI thread to put the bitmap on bgView, since views may only be touched there.
 */
package app.watermark.business.support;

import android.graphics.BitmapFactory;

import com.raldator.watermark_business.ui.WaterPhotoActivity;

/**
 * Decodes the chosen photo off the main thread and shows it as the editor's background.
 */
public class CustomBgLoadTask implements Runnable {

    public WaterPhotoActivity activity;

    public CustomBgLoadTask(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // decodeFile returns null for a missing or undecodable file, and that null then clears
        // bgView.
        activity.customBitmap = BitmapFactory.decodeFile(activity.customBgPath);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bgView.setImageBitmap(activity.customBitmap);
            }
        });
    }
}
