/*
 * Receives the grouped folders from the loading thread and moves all view work to the UI thread.
 * On null it shows the empty tip and keeps the old folders; otherwise it stores the list, opens
 * the first folder and hides the tip.
 */
package app.watermark.business.support;

import android.view.View;

import com.raldator.watermark_business.ui.SimplePhotoActivity;
import com.raldator.watermark_business.util.MediaSelectorFolder;

import java.util.List;

/**
 * Takes the grouped folders from the loading thread and shows the first one on the UI thread.
 */
public class LoadCallback {

    public SimplePhotoActivity activity;

    public LoadCallback(SimplePhotoActivity activity) {
        this.activity = activity;
    }

    /** folders is null when the device has no photos. */
    public void onLoaded(final List<MediaSelectorFolder> folders) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (folders == null) {
                    activity.loadingTips.setText("暂无照片");
                    activity.loadingTips.setVisibility(View.VISIBLE);
                    return;
                }
                activity.folders = folders;
                // A non-null list must hold at least one folder, since get(0) on an empty list
                // throws.
                new FolderSelectListener(activity).onFolderSelected(folders.get(0));
                activity.loadingTips.setVisibility(View.GONE);
            }
        });
    }
}
