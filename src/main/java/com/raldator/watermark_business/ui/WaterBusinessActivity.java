/*
 * Entry screen that keeps the display on, shows the tvSecurity warning when SecurityVerify rejects
 * the passed security extra, and right away asks for storage permissions before opening
 * SimplePhotoActivity with that same extra.
 */
package com.raldator.watermark_business.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.business.support.PermissionUtil;

public class WaterBusinessActivity extends BFYBaseActivity {

    /**
     * 申请存储权限后打开选图页面
     */
    public static void startActivity(final Activity activity, final String security, PermissionUtil permissionUtil) {
        // Nothing is launched directly: the picker opens only when PermissionUtil calls back the
        // lambda, after being given a key string, the rationale text and the read and write
        // storage permissions.
        permissionUtil.requestPermission(activity,
                "watermark_business_storage", "存储权限:用于您从相册选取照片进行加水印处理",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                () -> {
                    Intent intent = new Intent(activity, SimplePhotoActivity.class);
                    intent.putExtra("security", security);
                    // This is Activity.startActivity(Intent) on the passed activity, not a
                    // recursive call to the static three-argument method.
                    activity.startActivity(intent);
                });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_water_business;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 保持屏幕常亮
        TextView tvSecurity = findViewById(R.id.tvSecurity);
        if (getIntent() != null) {
            String security = getIntent().getStringExtra("security");
            if (security != null) {
                if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
                    tvSecurity.setVisibility(View.VISIBLE);
                }
            }
        }
        setBarForWhite();
        // Called with this activity itself, so the permission request starts as soon as the entry
        // screen builds its views.
        startActivity(this, getIntent().getStringExtra("security"), new PermissionUtil());
    }

    @Override
    public void initAnylayerShow() {
    }
}
