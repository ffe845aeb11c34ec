/*
 * Holds the editor activity for the step after saving; UiRefreshTask reads callback.activity to
 * find the file and open SaveActivity.
 */
package app.watermark.business.support;

import com.raldator.watermark_business.ui.WaterPhotoActivity;

/**
 * The editor's save: once the picture is saved, UiRefreshTask runs on its UI thread.
 */
public class SaveCallback implements ResultCallback {

    public WaterPhotoActivity activity;

    public SaveCallback(WaterPhotoActivity activity) {
        this.activity = activity;
    }
}
