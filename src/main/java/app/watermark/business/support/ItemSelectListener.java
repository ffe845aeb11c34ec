/*
 * Click handler for the editor's style row: records the tapped style number and whether an earlier
 * watermark exists, then lets updateTexts build it.
 */
package app.watermark.business.support;

import android.view.View;

import com.raldator.watermark_business.ui.WaterPhotoActivity;

/**
 * Adds a watermark of the tapped style, cascaded from the previous one when there is one.
 */
public class ItemSelectListener implements View.OnClickListener {

    public WaterPhotoActivity activity;

    public ItemSelectListener(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.watermarkId = (int) view.getTag();
        // A previousIndex of -1 gives false, so with no earlier watermark nothing is kept.
        activity.keepPrevious = activity.previousIndex >= 0;
        activity.updateTexts();
    }
}
