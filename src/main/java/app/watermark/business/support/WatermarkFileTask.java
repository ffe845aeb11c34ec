/*
 * Captures customWaterLayout at its current size into a bitmap and writes it as a PNG at path.
 * Then, on the UI thread, it loads that file into the editor as a watermark.
 */
package app.watermark.business.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.raldator.watermark_business.ui.WaterPhotoActivity;

import java.io.File;
import java.io.IOException;

/**
 * Draws the watermark template into a PNG at path, then shows it in the editor.
 */
public class WatermarkFileTask implements Runnable {

    public WaterPhotoActivity activity;
    public String path;

    public WatermarkFileTask(WaterPhotoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(activity.customWaterLayout.getWidth(),
                activity.customWaterLayout.getHeight(), Bitmap.Config.ARGB_8888);
        activity.customWaterLayout.draw(new Canvas(bitmap));
        try {
            // writePng creates missing parent folders first.
            WatermarkUtil.writePng(bitmap, new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write stops here, so the editor never loads a file that was not written.
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaterPhotoActivity.loadWatermarkImage(activity, path);
            }
        });
    }
}
