/*
 * Runs the business watermark editor. It fills a template with title, phone and WeChat text from
 * preferences and renders it to a cached PNG. The result is placed as an ImageView over the
 * picture area, and the finished picture is generated and can be saved to the album. updateTexts
 * shifts the text views for higher template ids and then, via post, calls generateWatermark, which
 * reuses the cached file or starts WatermarkFileTask. showWatermarkImage undoes that shift,
 * decodes the file with Glide and hands a bounded size to SizeUpdateTask. Editing buttons act on
 * itemViews[selectedIndex], where 10000 means no selection.
 */
package com.raldator.watermark_business.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.business.support.ErrorToastTask;
import app.watermark.business.support.ImageGenerateTask;
import app.watermark.business.support.ItemSelectListener;
import app.watermark.business.support.CustomBgLoadTask;
import app.watermark.business.support.SaveCallback;
import app.watermark.business.support.ResultCallback;
import app.watermark.business.support.SizeUpdateTask;
import app.watermark.business.support.TempStore;
import app.watermark.business.support.UiRefreshTask;
import app.watermark.business.support.ViewPosition;
import app.watermark.business.support.ViewTransformUtil;
import app.watermark.business.support.WatermarkAdapter;
import app.watermark.business.support.WatermarkFileTask;
import app.watermark.business.support.WatermarkItem;
import app.watermark.business.support.WatermarkTouchListener;
import app.watermark.business.support.WatermarkUtil;
import h.b.a.a.o_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WaterPhotoActivity extends BFYBaseActivity {

    /**
     * Ten template entries, ids 0 to 9, built in initBaseView and shown in the horizontal list.
     */
    public List<WatermarkItem> watermarkItems = new ArrayList<>();
    //缩放比例 默认值为1
    public float scale = 1f;
    /**
     * Copied from WatermarkUtil.screenWidth and used to centre a newly placed watermark
     * horizontally.
     */
    public int screenWidth;
    public RecyclerView recyclerView;
    //编辑页面的图片
    public ImageView screenView;
    //二级页面的背景图片
    public ImageView bgView;
    public ConstraintLayout rootLayout;
    public ConstraintLayout editLayout;
    //保存图片所在的容器控件
    public ConstraintLayout pictureLayout;
    public ImageView userTestImage;
    public ImageView userTestImage2;
    public ConstraintLayout blackLeftLayout;
    //左上的删除按钮
    public ImageView leftView;
    //右上的确定按钮
    public ImageView rightView;
    //左下的镜像按钮
    public ImageView bottomLeftView;
    //右下的缩放及旋转按钮
    public ImageView bottomRightView;
    public TextView toastView;
    //退出时弹窗的容器包裹布局
    public ConstraintLayout blackBottomLayout;
    //退出时弹窗的容器
    public ConstraintLayout bottomLayout;
    //左上的X按钮
    public ImageView closeView;
    //右上保存按钮
    public TextView saveView;
    //水印容器布局
    public ConstraintLayout customWaterLayout;
    //水印文字
    public TextView titleView;
    public TextView phoneView;
    public TextView wechatView;
    public ConstraintLayout contentLayout;
    /**
     * itemViews, centerXs and centerYs are parallel lists indexed by selectedIndex.
     * placeWatermarkView writes the centres with set, so an entry at that index must already
     * exist.
     */
    public List<ImageView> itemViews = new ArrayList<>();
    public List<Float> centerXs = new ArrayList<>();
    public List<Float> centerYs = new ArrayList<>();
    //选中的条目的下标，选中了哪个条目，10000代表没有选中任何一个
    public int selectedIndex;
    public TouchState touchState = TouchState.NONE;
    /**
     * When true, placeWatermarkView puts the view 40 px right of and below the previously placed
     * one and copies its rotation and scale instead of centring it.
     */
    public boolean keepPrevious;
    public float baseX;
    public float baseY;
    public float pinchStartDistance = 0f;
    public float rotationDegrees;
    //上一次选中的条目的下标
    public int previousIndex = -1;
    /**
     * Centre of the view before translation: its untranslated origin from locationOnScreen plus
     * half its width and height.
     */
    public int centerX;
    public int centerY;
    public int[] locationOnScreen = new int[2];
    public int[] otherLocation = new int[2];
    //客户选择的背景存储的位置
    public String customBgPath;
    //客户选择的背景bitmap
    public Bitmap customBitmap;
    /**
     * Delete blanks the entry at selectedIndex instead of removing it, so later entries keep their
     * indexes.
     */
    public List<String> savedPaths = new ArrayList<>();
    public int itemCount = 0;
    public int degree = 0;
    /**
     * Fixed when the activity is created and part of the cached watermark file name, so a file is
     * reused only within this activity instance.
     */
    public long startTime = System.currentTimeMillis();
    public String savePath = "";
    /**
     * The generated picture; saveToAlbum does nothing while it is null.
     */
    public Bitmap sourceBitmap;
    public WatermarkAdapter adapter;
    public int watermarkId;
    /**
     * Used to hide toastView 3000 ms after the first-use tip is shown.
     */
    public Handler handler = new Handler();
    public Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            TextView toast = toastView;
            if (toast != null) {
                toast.setVisibility(View.INVISIBLE);
            }
        }
    };
    public int counter = 0;

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_water_photo_bus;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycler_view);
        screenView = findViewById(R.id.iv_screen);
        bgView = findViewById(R.id.iv_bg);
        rootLayout = findViewById(R.id.flRoot);
        editLayout = findViewById(R.id.cl_edit);
        pictureLayout = findViewById(R.id.cl_picture);
        userTestImage = findViewById(R.id.ivUserTest);
        userTestImage2 = findViewById(R.id.ivUserTest2);
        blackLeftLayout = findViewById(R.id.cl_black_left);
        leftView = findViewById(R.id.ivLeft);
        rightView = findViewById(R.id.ivRight);
        bottomLeftView = findViewById(R.id.ivBLeft);
        bottomRightView = findViewById(R.id.ivBRight);
        blackBottomLayout = findViewById(R.id.cl_black_bottom);
        bottomLayout = findViewById(R.id.cl_bottom);
        closeView = findViewById(R.id.iv_close);
        saveView = findViewById(R.id.iv_save_watermark);
        ImageView waterView = findViewById(R.id.iv_water);
        phoneView = findViewById(R.id.tv_phone);
        wechatView = findViewById(R.id.tv_wechat);
        titleView = findViewById(R.id.tv_title);
        customWaterLayout = findViewById(R.id.cl_custom_water);
        toastView = findViewById(R.id.tv_toast);
        contentLayout = findViewById(R.id.cl_content);
        // Selects the template; resources are addressed as a base mipmap id plus this value.
        watermarkId = PreferenceUtil.getInt("bussinessWatermarkId", 0);

        WatermarkUtil.applyFont(saveView);
        // Must come after the findViewById calls above, because updateTexts writes to those text
        // views and to customWaterLayout.
        updateTexts();

        //初始化列表条目
        for (int i = 0; i < 10; i++) {
            // Item i pairs index i with the resource at ic_water_business_0 plus i, e.g. item 3
            // uses the base id plus 3.
            WatermarkItem item = new WatermarkItem(i, R.mipmap.ic_water_business_0 + i);
            watermarkItems.add(item);
        }
        adapter = new WatermarkAdapter(this, watermarkItems, new ItemSelectListener(this));

        //初始化recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        WatermarkUtil.adjustScreen(this, screenView);

        TempStore.value = null;
        //获取传入的角度和屏幕宽度
        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent.
            degree = getIntent().getIntExtra("degree", 0);
        }
        // The display width is measured only while the shared value is still 0; afterwards the
        // cached width is reused.
        if (WatermarkUtil.screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WatermarkUtil.screenWidth = metrics.widthPixels;
        }
        screenWidth = WatermarkUtil.screenWidth;
        //获取历史选择的背景图
        customBgPath = PreferenceUtil.getString("customBg", "");
        Log.e("usduydvu", "       " + customBgPath);
        // An empty stored path means no custom background, so the loader thread is not started.
        if (!customBgPath.equals("")) {
            new Thread(new CustomBgLoadTask(this)).start();
        }
        bottomRightView.setOnTouchListener(new WatermarkTouchListener(this));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatermarkUtil.slideDown(WaterPhotoActivity.this, bottomLayout);
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped, so quick double taps do not start two generation
                // threads.
                if (WatermarkUtil.isFastClick()){
                    return;
                }
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
                if (rootLayout != null) {
                    WatermarkUtil.showToast(WaterPhotoActivity.this, "图片生成中");
                    new Thread(new ImageGenerateTask(WaterPhotoActivity.this)).start();
                }
            }
        });
        //删除按钮的点击事件
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 10000) {
                    return;
                }
                // The view leaves pictureLayout but stays in itemViews, so the indexes of the
                // other watermarks do not shift.
                pictureLayout.removeView(itemViews.get(selectedIndex));
                if (selectedIndex < savedPaths.size()) {
                    savedPaths.set(selectedIndex, "");
                }
                itemCount--;
                // With the selection reset, the delete and mirror buttons ignore taps until
                // another watermark is selected.
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
            }
        });
        //左下的镜像按钮
        bottomLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 10000) {
                    return;
                }
                ImageView imageView = itemViews.get(selectedIndex);
                // The view's current content, including any earlier flip, is drawn into a bitmap
                // of the view's size, so a second tap mirrors it back.
                Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Alpha 0, so any area the view does not paint stays transparent.
                canvas.drawColor(0x00FFFFFF);
                imageView.draw(canvas);
                //镜像翻转
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Scaling x by -1 mirrors the image; createBitmap shifts the result back into
                // positive coordinates, so width and height are unchanged.
                matrix.postScale(-1, 1); // 水平翻转
                Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // Only the intermediate copy is recycled; the flipped bitmap stays in use by the
                // view.
                bitmap.recycle();
                imageView.setImageBitmap(flippedBitmap);
            }
        });
        //确定按钮的点击事件
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only deselects and hides the frame; the watermark keeps its position and
                // transform.
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * An inner class, so it reads sourceBitmap and writes savePath of the enclosing activity; the
     * constructor ignores its context.
     */
    public class BitmapSaver {

        public BitmapSaver(Context context) {
        }

        public void save(ResultCallback callback) {
            savePath = sourceBitmap.toString() +
                    ".png";
            // The file write runs on a new thread; UI updates go back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WatermarkUtil.saveBitmap(sourceBitmap, savePath, WaterPhotoActivity.this);
                        // The callback must be a SaveCallback, or the cast throws on the worker
                        // thread. An IOException is logged and told to the user.
                        SaveCallback saveCallback = (SaveCallback) callback;
                        saveCallback.activity.runOnUiThread(new UiRefreshTask(saveCallback));
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new ErrorToastTask(WaterPhotoActivity.this));
                    }
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1023 from a started screen is passed on and this screen finishes, so the
        // whole chain of screens closes.
        if (resultCode == 1023) {
            setResult(1023);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it only slides the exit panel, the same as the close
        // button.
        WatermarkUtil.slideDown(this, bottomLayout);
    }

    /**
     * An empty stored value and a missing key both end with the default text. For ids above 3 the
     * title moves down 180; for ids above 6 it moves a further 10 down, and both title and content
     * move 10 down and 80 left. For example, id 8 moves the title 190 down and 80 left.
     * showWatermarkImage reverses these moves, so the two calls must stay paired.
     */
    public final void updateTexts() {
        if (PreferenceUtil.getString("watermarkTitle", "一只小兔子").equals("")) {
            titleView.setText("一只小兔子");
        } else {
            titleView.setText(PreferenceUtil.getString("watermarkTitle", "一只小兔子"));
        }
        if (PreferenceUtil.getString("watermarkPhone", "13000000000").equals("")) {
            phoneView.setText("13000000000");
        } else {
            phoneView.setText(PreferenceUtil.getString("watermarkPhone", "13000000000"));
        }
        if (PreferenceUtil.getString("watermarkVx", "example_wechat").equals("")) {
            wechatView.setText("example_wechat");
        } else {
            wechatView.setText(PreferenceUtil.getString("watermarkVx", "example_wechat"));
        }
        customWaterLayout.setBackgroundResource(R.mipmap.ic_water_business_empty_0 + watermarkId);
        if (watermarkId > 3) {
            titleView.setY(titleView.getY() + 180);
        }
        if (watermarkId > 6) {
            titleView.setY(titleView.getY() + 10);
            contentLayout.setY(contentLayout.getY() + 10);
            titleView.setX(titleView.getX() - 80);
            contentLayout.setX(contentLayout.getX() - 80);
        }

        // Deferred through the view's message queue, so generation runs after the current work on
        // the UI thread.
        customWaterLayout.post(new Runnable() {
            @Override
            public void run() {
                generateWatermark(WaterPhotoActivity.this);
            }
        });
    }

    public final void showWatermarkImage(String path) {
        // Undoes the offsets from updateTexts, even when the path is empty, so the next
        // updateTexts starts from the base positions.
        if (watermarkId > 3) {
            titleView.setY(titleView.getY() - 180);
        }
        if (watermarkId > 6) {
            titleView.setY(titleView.getY() - 10);
            contentLayout.setY(contentLayout.getY() - 10);
            titleView.setX(titleView.getX() + 80);
            contentLayout.setX(contentLayout.getX() + 80);
        }
        if (path != null && !path.equals("")) {
            // The flag is cleared before the tip is shown, so it appears once. removeCallbacks
            // keeps only one pending hide.
            if (PreferenceUtil.getBoolean("firstTips3", true)) {
                PreferenceUtil.put("firstTips3", false);
                toastView.setVisibility(View.VISIBLE);
                toastView.setText("拖动水印四周，即可调节缩放");
                handler.removeCallbacks(hideToastTask);
                handler.postDelayed(hideToastTask, 3000);
            }
            Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 250 x 250 is the fallback when the bitmap is null or has a zero size.
                    int[] result = {250, 250};
                    if (resource != null) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        // 检查图片的宽高是否合法
                        if (width > 0 && height > 0) {
                            // 如果宽度大于350，则调整宽度
                            if (width > 350) {
                                height = height * 350 / width;
                                width = 350;
                            }
                            // 检查调整后的高度是否超过700，如果超过则调整高度
                            if (height > 700) {
                                width = width * 700 / height;
                                height = 700;
                            }
                            result[0] = width;
                            result[1] = height;
                        }
                    }
                    Log.e("aasfasf", "10size=" + result[0]);
                    // The path, the decoded bitmap and the bounded size go to SizeUpdateTask.
                    runOnUiThread(new SizeUpdateTask(WaterPhotoActivity.this, path, resource, result));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    /**
     * With no selection, the newest view (the last in itemViews) is taken; an empty list returns
     * early. The keepPrevious branch needs previousIndex to be a valid index.
     */
    public final void placeWatermarkView(ImageView viewToMove, ViewPosition pos) {
        if (screenView == null) return;
        if (selectedIndex == 10000) {
            //代表新添加的水印
            selectedIndex = itemViews.size() - 1;
            if (selectedIndex == -1) {
                return;
            }
        }
        //获取新添加的水印的中心点坐标对象
        centerX = locationOnScreen[0] + (viewToMove.getWidth() / 2);
        centerY = locationOnScreen[1] + (viewToMove.getHeight() / 2);
        if (keepPrevious) {
            ViewTransformUtil.setTranslationX(viewToMove, ViewTransformUtil.getTranslationX(itemViews.get(previousIndex)) + 40);
            ViewTransformUtil.setTranslationY(viewToMove, ViewTransformUtil.getTranslationY(itemViews.get(previousIndex)) + 40);
        } else {
            // 计算居中位置
            float offsetX = (screenWidth - pos.width) / 2f - blackLeftLayout.getWidth();
            float offsetY = (float) rootLayout.getHeight() / 2 - ((float) pos.height / 2);
            // 应用平移
            ViewTransformUtil.setTranslationX(viewToMove, offsetX);
            ViewTransformUtil.setTranslationY(viewToMove, offsetY);
        }
        // The stored centre includes the translation just applied.
        centerXs.set(selectedIndex, centerX + viewToMove.getTranslationX());
        centerYs.set(selectedIndex, centerY + viewToMove.getTranslationY());
        // The edit frame sits up and to the left of the watermark by o_2.a(13.0F) on each axis.
        ViewTransformUtil.setTranslationX(editLayout, ViewTransformUtil.getTranslationX(viewToMove) - o_2.a(13.0F));
        ViewTransformUtil.setTranslationY(editLayout, ViewTransformUtil.getTranslationY(viewToMove) - o_2.a(13.0F));
        editLayout.setVisibility(View.VISIBLE);
        // For a centred view the frame copies the view's scale and rotation; in the keepPrevious
        // branch the frame keeps its current transform.
        if (!keepPrevious) {
            editLayout.setScaleX(viewToMove.getScaleX());
            editLayout.setScaleY(viewToMove.getScaleY());
            editLayout.setRotation(viewToMove.getRotation());
        }
        if (keepPrevious) {
            //获取上一个水印的比例和旋转角度
            float rotation = itemViews.get(previousIndex).getRotation();
            float scaleX = itemViews.get(previousIndex).getScaleX();
            //复制上一个水印的属性
            viewToMove.setRotation(rotation);
            viewToMove.setScaleX(scaleX);
            // scaleX is used for both axes, so the copied scale is uniform.
            viewToMove.setScaleY(scaleX);
        }
        // The next keepPrevious placement cascades from this view.
        previousIndex = selectedIndex;
    }

    public enum TouchState {
        NONE, DOWN, MOVE
    }

    //两个点之间的距离
    public static float spanDistance(WaterPhotoActivity waterPhotoActivity, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    //两点连线的角度
    public static float angleBetween(WaterPhotoActivity waterPhotoActivity, MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    //保存图片到相册
    public static void saveToAlbum(WaterPhotoActivity activity){
        // Nothing happens if the activity is finishing or no bitmap has been generated yet. The
        // catch only covers starting the save. BitmapSaver tells of IO errors on the worker thread.
        if (!activity.isFinishing() && activity.sourceBitmap != null) {
            WatermarkUtil.showToast(activity,"正在存入相册");
            try {
                activity.new BitmapSaver(activity).save(new SaveCallback(activity));
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new ErrorToastTask(activity));
            }
        }
    }

    /**
     * Static entry point that only delegates to showWatermarkImage.
     */
    public static void loadWatermarkImage(WaterPhotoActivity activity,String watermarkImage){
        activity.showWatermarkImage(watermarkImage);
    }

    public static void generateWatermark(WaterPhotoActivity activity){
        // The file name joins startTime and watermarkId, so each template is rendered at most once
        // per activity instance while the file exists.
        String path = activity.getExternalCacheDir() + "/WeChat" + "/watermark" + activity.startTime + activity.watermarkId + ".png";
        if (new File(path).exists()) {
            Log.e("afafaf", "1");
            activity.showWatermarkImage(path);
        } else {
            Log.e("afafaf", "2");
            WatermarkUtil.showToast(activity, "水印生成中");
            // WatermarkFileTask writes the file on a worker thread while the toast reports
            // progress.
            new Thread(new WatermarkFileTask(activity, path)).start();
        }
    }
}
