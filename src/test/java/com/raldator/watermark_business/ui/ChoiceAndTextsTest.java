/*
 * Robolectric tests. The first taps the second style and checks the stored number and the screen
 * it starts; the second checks the texts screen's counter, its missing-field toasts in order and
 * the stored values.
 */
package com.raldator.watermark_business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoiceAndTextsTest {

    @Test
    public void choosingAStyleStoresItForTheEditorAndOpensTheTexts() {
        WatermarkChoiceActivity activity = Robolectric.buildActivity(WatermarkChoiceActivity.class).setup().get();
        assertEquals(10, activity.choiceAdapter.getItemCount());
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) activity.choiceList.getLayoutManager()).getOrientation());
        // setup() has laid out the list, so the holder at position 1 exists; its tag is style 1,
        // which the preference must then hold.
        activity.choiceList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, PreferenceUtil.getInt("bussinessWatermarkId", -1));
        assertEquals(WaterEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.closeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textsAreCountedCheckedInOrderAndStored() {
        WaterEditActivity activity = Robolectric.buildActivity(WaterEditActivity.class).setup().get();
        activity.nameInput.setText("小兔商店");
        // Four characters give "4/8"; the counter shows the count out of 8.
        assertEquals("4/8", activity.countView.getText().toString());
        // Emptied so that the first press fails on the name.
        activity.nameInput.setText("");
        String[] missing = {"还未输入店铺名", "还未输入微信号", "还未输入手机号"};
        android.widget.EditText[] inputs = {activity.nameInput, activity.wechatInput, activity.phoneInput};
        String[] values = {"小兔商店", "rabbit", "13800000000"};
        // Each round presses next while the first empty field is still missing, checks that
        // field's toast, then fills it: nameInput, wechatInput, then phoneInput.
        for (int i = 0; i < 3; i++) {
            activity.nextView.performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            inputs[i].setText(values[i]);
        }
        // With all three fields filled, the press stores them under their keys and opens
        // WaterPhotoActivity.
        activity.nextView.performClick();
        assertEquals("小兔商店", PreferenceUtil.getString("watermarkTitle", ""));
        assertEquals("rabbit", PreferenceUtil.getString("watermarkVx", ""));
        assertEquals("13800000000", PreferenceUtil.getString("watermarkPhone", ""));
        assertEquals(WaterPhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
