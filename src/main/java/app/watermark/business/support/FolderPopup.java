/*
 * Builds a popup ListView of folder labels whose positions match the folders list, so a tap at
 * position i picks folders.get(i). The caller must set listener before a row is tapped and
 * anchorView before toggle runs. toggle(true) only marks the anchor; showing the popup is left to
 * the caller.
 */
package app.watermark.business.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raldator.watermark_business.util.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's folder list: each folder's name and photo count; choosing one hands it to listener
 * and closes the list.
 */
public class FolderPopup {

    public PopupWindow popupWindow;
    public FolderSelectListener listener;
    public View anchorView;

    public FolderPopup(Context context, final List<MediaSelectorFolder> folders) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty popup with no row to tap, so the click handler never reads
        // the null folders.
        if (folders != null) {
            // Example: a folder named Camera with 5 files reads "Camera (5)"; the all-photos
            // folder with 13 entries, one of them the placeholder, shows 12.
            for (MediaSelectorFolder folder : folders) {
                // The placeholder cell of "全部照片" is not a photo.
                names.add(folder.name + " (" + (folder.isAllPhotos ? folder.files.size() - 1 : folder.files.size()) + ")");
            }
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onFolderSelected(folders.get(position));
                // Closing after the pick also clears the anchor's selected state.
                toggle(false);
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Marks the title as open or closed; closing dismisses the list. */
    public void toggle(boolean show) {
        anchorView.setSelected(show);
        if (!show) {
            popupWindow.dismiss();
        }
    }
}
