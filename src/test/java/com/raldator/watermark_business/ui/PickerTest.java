/*
 * Robolectric tests of SimplePhotoActivity, the photo picker, fed by a fake media store. Media,
 * registered under the "media" authority, answers the picker's query with one row per file in its
 * static list. open fills that list, registers the provider, starts the activity and waits until
 * the loading tip is gone or shows the empty text. The tests then check folder grouping, the
 * folder popup, selection, and what confirming does: it stores the chosen path under the customBg
 * preference that the editor reads. Outside local mode it also opens WatermarkChoiceActivity.
 */
package com.raldator.watermark_business.ui;

import static com.raldator.watermark_business.ui.EditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.watermark.business.support.MediaLoader;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The device's media store: the files given, as rows of the columns asked for. */
    public static class Media extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. open replaces the list
         * before every launch.
         */
        static File[] files = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A query to any other URI, or with a selection argument other than a single "1",
            // fails the test inside the provider.
            assertEquals(MediaLoader.QUERY_URI, uri);
            assertEquals(Arrays.asList("1"), Arrays.asList(args));
            // Columns follow the loader's projection, in its order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                // Values are in MediaLoader.PROJECTION order: path first, then name. The remaining
                // numbers are the same for every row.
                Object[] values = {file.getPath(), file.getName(), 0, 1, 10, 4, 3, 0};
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Each requested column gets the value at its index in PROJECTION. Example:
                    // asking for name then path yields the file name then the file path. A column
                    // missing from PROJECTION gives index -1 and throws.
                    row[i] = values[Arrays.asList(MediaLoader.PROJECTION).indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query serves data; the other operations change nothing and return null or 0.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The folder is always created, but the file only when exists is true. The folder name is what
     * the picker groups by. Calling again for a file that exists leaves it untouched and returns
     * the same path.
     */
    private static File file(String folder, String name, boolean exists) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        if (exists) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * A null intent starts the activity with its default launch intent.
     */
    private static SimplePhotoActivity open(Intent intent, File... files) throws Exception {
        Media.files = files;
        Robolectric.setupContentProvider(Media.class, "media");
        SimplePhotoActivity activity = Robolectric.buildActivity(SimplePhotoActivity.class, intent).setup().get();
        waitFor(() -> activity.loadingTips.getVisibility() == View.GONE || activity.loadingTips.getText().equals("暂无照片"));
        return activity;
    }

    private static SimplePhotoActivity openAlbums() throws Exception {
        // Shop/gone.jpg is never created, so its row points at a missing file.
        return open(null, file("DCIM", "a.jpg", true), file("Shop", "b.jpg", true), file("Shop", "gone.jpg", false),
                file("Shop", "c.jpg", true));
    }

    @Test
    public void photosLoadGroupedIntoFoldersInAThreeColumnGrid() throws Exception {
        SimplePhotoActivity activity = openAlbums();
        // Entry 0 is the combined list of all photos; the real folders follow it.
        assertEquals(Arrays.asList("全部照片", "DCIM", "Shop"), Arrays.asList(activity.folders.get(0).name,
                activity.folders.get(1).name, activity.folders.get(2).name));
        // Shop holds only b.jpg and c.jpg: the row for the missing file was dropped.
        assertEquals(2, activity.folders.get(2).files.size());
        assertEquals("全部照片", activity.titleView.getText().toString());
        // There are four entries for three existing photos; the picking test shows that position 0
        // selects no path.
        assertEquals(4, activity.selectedFiles.size());
        assertEquals(3, ((GridLayoutManager) activity.photoList.getLayoutManager()).getSpanCount());
        // All four entries are laid out, which takes two rows of the three-column grid.
        assertEquals(4, activity.photoList.getChildCount());
    }

    @Test
    public void noPhotosLeavesATip() throws Exception {
        SimplePhotoActivity activity = open(null);
        assertEquals(View.VISIBLE, activity.loadingTips.getVisibility());
        // With no rows, folders stays null rather than becoming an empty list.
        assertNull(activity.folders);
    }

    @Test
    public void titlePopupSwitchesFolder() throws Exception {
        SimplePhotoActivity activity = openAlbums();
        activity.titleView.performClick();
        assertTrue(activity.folderPopup.popupWindow.isShowing());
        ListView list = (ListView) activity.folderPopup.popupWindow.getContentView();
        // Popup entries are a folder name with its file count in brackets.
        assertEquals("Shop (2)", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        assertFalse(activity.folderPopup.popupWindow.isShowing());
        assertEquals("Shop", activity.titleView.getText().toString());
        // The grid now shows exactly the chosen folder's file list.
        assertEquals(activity.folders.get(2).files, activity.selectedFiles);
        // The title toggles the popup: a second click closes what the first opened.
        activity.titleView.performClick();
        assertTrue(activity.folderPopup.popupWindow.isShowing());
        activity.titleView.performClick();
        assertFalse(activity.folderPopup.popupWindow.isShowing());
    }

    /**
     * The holder must already be laid out, or this throws. The wait lets the layout that the click
     * requests finish before the caller checks the cell.
     */
    private static void tap(SimplePhotoActivity activity, int position) throws Exception {
        activity.photoList.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> !activity.photoList.isLayoutRequested());
    }

    @Test
    public void pickAndConfirmOpensTheStyles() throws Exception {
        SimplePhotoActivity activity = openAlbums();
        Thread.sleep(510);
        activity.sureView.performClick();
        // Confirming with nothing chosen only shows a toast.
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        tap(activity, 0);
        // Position 0 is not a photo, so tapping it leaves the selection empty.
        assertEquals("", activity.selectedPath);
        tap(activity, 2);
        // Calling file again only rebuilds the existing b.jpg path, at grid position 2.
        String path = file("Shop", "b.jpg", true).getPath();
        assertEquals(path, activity.selectedPath);
        assertEquals(View.VISIBLE, activity.photoList.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.iv_item_selected).getVisibility());
        Thread.sleep(510);
        activity.sureView.performClick();
        // The chosen path is stored under customBg, the key EditorTest's editor reads its
        // background from.
        assertEquals(path, PreferenceUtil.getString("customBg", ""));
        assertEquals(WatermarkChoiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void localModeOnlyStores() throws Exception {
        // With the "local" type extra, confirming stores the path and starts nothing.
        SimplePhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SimplePhotoActivity.class)
                .putExtra("type", "local"), file("DCIM", "a.jpg", true));
        // The single photo sits at position 1, after the non-photo entry.
        tap(activity, 1);
        Thread.sleep(510);
        activity.sureView.performClick();
        assertEquals(activity.selectedPath, PreferenceUtil.getString("customBg", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
