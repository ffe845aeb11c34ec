/*
 * Shows the processed image handed over through TempStore.imageData, sized to the image's own
 * aspect ratio, with the save panel visible and the share panel hidden. Back closes the screen;
 * the home text closes it with result code 1023 so the launching screen can react to that code.
 */
package com.raldator.watermark_business.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.watermark.business.support.TempStore;
import app.watermark.business.support.WatermarkUtil;

public class SaveActivity extends BFYBaseActivity {

    public ImageView backView;
    public TextView homeView;
    public ImageView photoView;
    public ConstraintLayout saveLayout;
    public ConstraintLayout shareLayout;
    public ImageView screenView;

    public byte[] imageBytes;
    public Bitmap bitmap;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_save_bus;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        screenView = findViewById(R.id.iv_screen);
        photoView = findViewById(R.id.iv_photo);  // 处理后的图片
        saveLayout = findViewById(R.id.cl_save);  // 保存view
        shareLayout = findViewById(R.id.cl_share);  // 分享view
        TextView titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);  // 返回
        homeView = findViewById(R.id.tv_home);  // 回到首页

        WatermarkUtil.adjustScreenView(this, screenView);
        WatermarkUtil.addClickEffect(homeView);

        // 取出上一页传来的图片数据后清空
        imageBytes = TempStore.imageData;
        // Clearing the static field means a later open that receives no new bytes shows nothing
        // instead of this image, and the static reference no longer holds the array.
        TempStore.imageData = null;
        if (imageBytes != null) {
            // The decoded Bitmap is used only to read the pixel size; a null result, from bytes
            // that are not a decodable image, leaves photoView empty.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (bitmap != null) {
                ConstraintLayout.LayoutParams layoutParams
                        = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // For a 1080×1920 image the ratio becomes "1080:1920" and ConstraintLayout
                    // sizes photoView to that shape; zero sizes are skipped so no invalid ratio is
                    // set.
                    layoutParams.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                }
                photoView.setLayoutParams(layoutParams);
                // Glide loads from the same byte array with memory and disk caching turned off, so
                // nothing from an earlier image is reused.
                Glide.with(SaveActivity.this).load(imageBytes).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
            }
        }

        saveLayout.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the share panel's space in the layout.
        shareLayout.setVisibility(View.INVISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(1023);
                finish();
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }
}
