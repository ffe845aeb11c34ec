/*
 * Makes a folder current by refilling the activity's selectedFiles in place, so the grid's adapter
 * sees the new entries on notifyDataSetChanged, and shows the folder's name as the title;
 * selectedPath is left as it was.
 */
package app.watermark.business.support;

import com.raldator.watermark_business.ui.SimplePhotoActivity;
import com.raldator.watermark_business.util.MediaSelectorFolder;

/**
 * Shows a folder's files in the grid and its name as the title.
 */
public class FolderSelectListener {

    public SimplePhotoActivity activity;

    public FolderSelectListener(SimplePhotoActivity activity) {
        this.activity = activity;
    }

    public void onFolderSelected(MediaSelectorFolder folder) {
        activity.selectedFiles.clear();
        activity.selectedFiles.addAll(folder.files);
        activity.photoAdapter.notifyDataSetChanged();
        activity.titleView.setText(folder.name);
    }
}
