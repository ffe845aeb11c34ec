/*
 * Click handler for the style row: saves the tapped style's number as a preference for the editor,
 * then opens WaterEditActivity with request code 0.
 */
package app.watermark.business.support;

import android.content.Intent;
import android.view.View;

import com.raldator.watermark_business.ui.WaterEditActivity;
import com.raldator.watermark_business.ui.WatermarkChoiceActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * Stores the chosen style for the editor and goes on to the texts.
 */
public class ChoiceSelectListener implements View.OnClickListener {

    public WatermarkChoiceActivity activity;

    public ChoiceSelectListener(WatermarkChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer that WatermarkChoiceAdapter set from the item's index, which the
        // test reads back as 1 for position 1.
        PreferenceUtil.put("bussinessWatermarkId", (int) view.getTag());
        activity.startActivityForResult(new Intent(activity, WaterEditActivity.class), 0);
    }
}
