/*
 * Reads the saved file, named savePath inside the pictures folder, fully into TempStore.imageData
 * and opens SaveActivity for a result. If the read fails it shows the save-failed toast, opens
 * nothing and leaves imageData as it was.
 */
package app.watermark.business.support;

import android.content.Intent;

import com.raldator.watermark_business.ui.SaveActivity;
import com.raldator.watermark_business.ui.WaterPhotoActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * After a save: hands the saved PNG's bytes to SaveActivity and opens it.
 */
public class UiRefreshTask implements Runnable {

    public SaveCallback callback;

    public UiRefreshTask(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WaterPhotoActivity activity = callback.activity;
        try {
            TempStore.imageData = Files.readAllBytes(new File(WatermarkUtil.albumDir(), activity.savePath).toPath());
        } catch (IOException e) {
            new ErrorToastTask(activity).run();
            return;
        }
        activity.startActivityForResult(new Intent(activity, SaveActivity.class), 0);
    }
}
