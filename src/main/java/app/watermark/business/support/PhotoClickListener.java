/*
 * Tap handler for grid cells: looks up the tapped position in selectedFiles and ignores the
 * placeholder. For any other file it records the path as the choice and rebinds the grid, so only
 * that cell shows the mark.
 */
package app.watermark.business.support;

import android.view.View;

import com.raldator.watermark_business.ui.SimplePhotoActivity;
import com.raldator.watermark_business.util.MediaSelectorFile;

/**
 * Makes the tapped photo the picker's choice; the placeholder cell chooses nothing.
 */
public class PhotoClickListener implements View.OnClickListener {

    public SimplePhotoActivity activity;

    public PhotoClickListener(SimplePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag is the position PhotoAdapter set at bind time.
        MediaSelectorFile file = (MediaSelectorFile) activity.selectedFiles.get((int) view.getTag());
        if (file.isPlaceholder) {
            return;
        }
        activity.selectedPath = file.path;
        activity.photoAdapter.notifyDataSetChanged();
    }
}
