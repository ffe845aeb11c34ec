/*
 * Photo picker: a background thread reads image and video rows from the media store, groups them
 * into per-directory folders plus "全部照片" and "全部视频" entries, and hands the list to LoadCallback.
 * The title opens a folder popup, and the confirm button stores selectedPath under customBg and,
 * outside local mode, opens WatermarkChoiceActivity for a result. A result of 1023 from that
 * screen closes this one as well.
 */
package com.raldator.watermark_business.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.watermark_business.util.MediaSelectorFile;
import com.raldator.watermark_business.util.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.business.support.FolderPopup;
import app.watermark.business.support.FolderSelectListener;
import app.watermark.business.support.LoadCallback;
import app.watermark.business.support.MediaLoader;
import app.watermark.business.support.PhotoAdapter;
import app.watermark.business.support.PhotoClickListener;
import app.watermark.business.support.PhotoItem;
import app.watermark.business.support.WatermarkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimplePhotoActivity extends BFYBaseActivity {

    public ImageView screenView;
    public RecyclerView photoList;
    public TextView titleView;
    public ImageView sureView;
    public TextView loadingTips;
    public ImageView closeView;
    public ArrayList<PhotoItem> selectedFiles = new ArrayList<>();
    public PhotoAdapter photoAdapter;
    public MediaLoader mediaLoader = new MediaLoader(this);
    public List<MediaSelectorFolder> folders;
    public FolderPopup folderPopup;
    /**
     * An empty string means no photo has been chosen; the confirm button refuses to go on until it
     * holds a path.
     */
    public String selectedPath = "";
    /**
     * Set to 1 when the type extra is "local" or "head"; confirming then only saves the path and
     * does not open the next screen.
     */
    public int localMode = 0;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_simple_photo_bus;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        TextView tvSecurity = findViewById(R.id.tvSecurity);
        if (getIntent() != null) {
            String security = getIntent().getStringExtra("security");
            if (security != null) {
                // The warning text is shown only when a security extra is present and
                // SecurityVerify rejects it against this package name; with no extra it stays as
                // the layout sets it.
                if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
                    tvSecurity.setVisibility(View.VISIBLE);
                }
            }
        }

        screenView = findViewById(R.id.iv_screen);
        sureView = findViewById(R.id.iv_sure);  // 确定
        photoList = findViewById(R.id.rc_all_photo);  // 图片列表
        titleView = findViewById(R.id.tv_get_title);  // 标题下拉
        loadingTips = findViewById(R.id.tv_loading_tips);  // 提示
        closeView = findViewById(R.id.iv_close);  // 关闭

        WatermarkUtil.adjustScreenView(this, screenView);
        WatermarkUtil.addClickEffect(sureView);
        WatermarkUtil.addClickEffect(titleView);

        photoAdapter = new PhotoAdapter(this, selectedFiles, new PhotoClickListener(SimplePhotoActivity.this));
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        photoList.setLayoutManager(manager);
        photoList.setAdapter(photoAdapter);

        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            if (null != type && (type.equals("local") || type.equals("head"))) {
                localMode = 1;
            }
        }

        // 子线程加载相册图片并按文件夹分组
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoadCallback callback = new LoadCallback(SimplePhotoActivity.this);
                // Rows are filtered by media type and a positive size and sorted newest-modified
                // first; that order decides every folder cover below.
                Cursor cursor = mediaLoader.context.getContentResolver()
                        .query(MediaLoader.QUERY_URI, MediaLoader.PROJECTION, "media_type=? AND _size>0",
                                MediaLoader.SELECTION_ARGS, "date_modified desc");
                // A null cursor or one with no rows falls through to onLoaded(null) below, which closes it.
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                    ArrayList<MediaSelectorFile> allFiles = new ArrayList<>();
                    ArrayList<MediaSelectorFolder> folderList = new ArrayList<>();
                    ArrayList<MediaSelectorFile> videoFiles = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        boolean isVideo = false;
                        MediaSelectorFile file = new MediaSelectorFile();
                        file.name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        file.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        file.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                        // Rows with a missing or blank name or path, and names ending in ".gif",
                        // are skipped before any further column is read.
                        if (!TextUtils.isEmpty(file.name) && !TextUtils.isEmpty(file.path)
                                && TextUtils.getTrimmedLength(file.name) != 0 && TextUtils.getTrimmedLength(file.path) != 0
                                && !file.name.endsWith(".gif")) {
                            file.size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                file.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                                file.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                            }
                            File localFile = new File(file.path);
                            // Only entries whose path still points to an existing regular file are
                            // kept, so rows for files no longer on disk are dropped.
                            if (localFile.exists() && localFile.isFile()) {
                                file.folderName = WatermarkUtil.getParentFile(file.path).getName();
                                file.folderPath = WatermarkUtil.getParentFile(file.path).getAbsolutePath();
                                if (cursor.getInt(cursor.getColumnIndexOrThrow("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                    isVideo = true;
                                }
                                file.isVideo = isVideo;
                                if (isVideo) {
                                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                    file.duration = duration;
                                    // 跳过时长不在1秒到1小时之间的视频
                                    if (duration >= 3600000L || duration < 1000L) {
                                        continue;
                                    }
                                    videoFiles.add(file);
                                }
                                MediaSelectorFolder folder = new MediaSelectorFolder();
                                // The probe carries only path, so contains and indexOf find an
                                // existing folder only if MediaSelectorFolder equality matches on
                                // path.
                                folder.path = file.folderPath;
                                if (folderList.size() > 0 && folderList.contains(folder) && folderList.indexOf(folder) >= 0) {
                                    folderList.get(folderList.indexOf(folder)).files.add(file);
                                } else {
                                    folder.name = file.folderName;
                                    folder.files.add(file);
                                    // The first file seen for a folder becomes its cover, which
                                    // with the newest-first sort is its most recently modified
                                    // file.
                                    folder.coverPath = file.path;
                                    folderList.add(folder);
                                }
                                // Videos that pass the filters land in allFiles too, so the
                                // all-photos folder lists both kinds.
                                allFiles.add(file);
                            }
                        }
                    }
                    cursor.close();
                    if (allFiles.size() > 0) {
                        MediaSelectorFile placeholder = new MediaSelectorFile();
                        placeholder.isPlaceholder = true;
                        // The placeholder is inserted at index 0 only after the real files are
                        // collected, so the newest real file sits at index 1 and becomes the
                        // cover.
                        allFiles.add(0, placeholder);
                        MediaSelectorFolder allPhotos = new MediaSelectorFolder();
                        allPhotos.path = "全部照片";
                        allPhotos.name = "全部照片";
                        allPhotos.coverPath = allFiles.get(1).path;
                        // Only this folder's list starts with the placeholder; the per-directory
                        // folders hold real files only.
                        allPhotos.files.addAll(allFiles);
                        allPhotos.isAllPhotos = true;
                        folderList.add(0, allPhotos);
                        if (videoFiles.size() > 0) {
                            MediaSelectorFolder allVideos = new MediaSelectorFolder();
                            allVideos.path = "全部视频";
                            allVideos.name = "全部视频";
                            allVideos.coverPath = videoFiles.get(0).path;
                            allVideos.files.addAll(videoFiles);
                            allVideos.isAllVideos = true;
                            // Resulting order of folderList: all photos at 0, all videos at 1 when
                            // any video passed, then directories in the order their first file
                            // appeared.
                            folderList.add(folderList.indexOf(allPhotos) + 1, allVideos);
                        }
                        if (folderList.size() > 0) {
                            callback.onLoaded(folderList);
                        }
                        // Returning here skips the close and onLoaded(null) below; the cursor was
                        // already closed above.
                        return;
                    }
                    // If rows existed but none passed the filters, it falls through to onLoaded(null) too.
                }
                if (cursor != null) {
                    cursor.close();
                }
                // onLoaded is called on this worker thread in both the success and the null path.
                callback.onLoaded(null);
            }
        }).start();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on the first tap from folders as it stands at that moment and
                // reused afterwards: a tap while it shows hides it with toggle(false), otherwise
                // it is re-anchored to the title and shown at the bottom.
                if (folderPopup == null) {
                    folderPopup = new FolderPopup(SimplePhotoActivity.this, folders);
                    folderPopup.listener = new FolderSelectListener(SimplePhotoActivity.this);
                    folderPopup.anchorView = view;
                    folderPopup.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    folderPopup.toggle(true);
                } else if (folderPopup.popupWindow.isShowing()) {
                    folderPopup.toggle(false);
                } else {
                    folderPopup.anchorView = view;
                    folderPopup.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    folderPopup.toggle(true);
                }
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that WatermarkUtil.isFastClick reports as too quick is ignored, so a
                // double tap does not launch the next screen twice.
                if (WatermarkUtil.isFastClick()) return;
                if (selectedPath.equals("")) {
                    WatermarkUtil.showToast(SimplePhotoActivity.this, "请选择一张图片");
                } else {
                    // The path is stored in preferences in both modes; only the launch of
                    // WatermarkChoiceActivity depends on localMode.
                    PreferenceUtil.put("customBg", selectedPath);
                    if (localMode == 0) {
                        startActivityForResult(new Intent(SimplePhotoActivity.this, WatermarkChoiceActivity.class), 0);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that comes back with 1023 closes this picker; other result codes leave it
        // open.
        if (resultCode == 1023) {
            finish();
        }
    }

    @Override
    public void initAnylayerShow() {
    }
}
