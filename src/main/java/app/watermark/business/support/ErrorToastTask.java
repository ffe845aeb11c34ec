/*
 * Shows the save-failed toast; as a Runnable it can be posted to the UI thread or called directly,
 * as UiRefreshTask does.
 */
package app.watermark.business.support;

import android.app.Activity;

/**
 * Tells the user that the picture could not be saved.
 */
public class ErrorToastTask implements Runnable {

    public Activity activity;

    public ErrorToastTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WatermarkUtil.showToast(activity, "保存失败");
    }
}
