/*
 * The same row as WatermarkChoiceAdapter, but its listener is typed as ItemSelectListener, so taps
 * add the style to the editor.
 */
package app.watermark.business.support;

import android.content.Context;

import java.util.List;

/**
 * The editor's row of watermark styles.
 */
public class WatermarkAdapter extends WatermarkChoiceAdapter {

    public WatermarkAdapter(Context context, List<WatermarkItem> items, ItemSelectListener listener) {
        super(context, items, listener);
    }
}
