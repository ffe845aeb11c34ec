/*
 * Collects a shop name, a wechatInput value and a numeric phone number, keeps a live character
 * count for the name, and on confirm saves all three to preferences as watermarkTitle, watermarkVx
 * and watermarkPhone before opening WaterPhotoActivity for a result. A 1023 result from that
 * screen is passed back with the same code and this screen closes.
 */
package com.raldator.watermark_business.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.business.support.WatermarkUtil;

/**
 * 编辑水印信息
 */
public class WaterEditActivity extends BFYBaseActivity {

    public ImageView closeView;
    public ImageView screenView;
    public TextView nextView;
    public EditText nameInput;
    public EditText wechatInput;
    public EditText phoneInput;
    public TextView countView;
    /**
     * Shown as the denominator of the name counter and not read anywhere else in this class.
     */
    public int maxLength = 8;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_water_edit_bus;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        closeView = findViewById(R.id.iv_close);  // 返回
        screenView = findViewById(R.id.iv_screen);
        nextView = findViewById(R.id.tv_next);  // 下一步
        nameInput = findViewById(R.id.et_input_name);  // 店铺名输入
        countView = findViewById(R.id.tv_count);  // 字数统计
        TextView titleView = findViewById(R.id.tv_title);
        wechatInput = findViewById(R.id.et_input_vx);  // 微信输入
        phoneInput = findViewById(R.id.et_input_phone);  // 手机号输入
        TextView wxBeforeView = findViewById(R.id.tv_wechat);
        TextView phoneBeforeView = findViewById(R.id.tv_phone);

        // TYPE_CLASS_NUMBER brings up a digit keyboard for the phone field.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        WatermarkUtil.adjustScreenView(this, screenView);
        WatermarkUtil.addClickEffect(nextView);

        // Each of the three runnables is posted with the same 100 ms delay from initBaseView, so
        // they run after view setup finishes and in posting order, name, then wechatInput, then
        // phone; each makes its field focusable in touch mode and asks the input method to show
        // the keyboard for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置可获得焦点
                nameInput.setFocusableInTouchMode(true);
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard request is skipped rather than
                // throwing.
                if (inputManager != null) {
                    inputManager.showSoftInput(nameInput, 0);
                }
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置可获得焦点
                wechatInput.setFocusableInTouchMode(true);
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) wechatInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(wechatInput, 0);
                }
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置可获得焦点
                phoneInput.setFocusableInTouchMode(true);
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(phoneInput, 0);
                }
            }
        }, 100);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count is read from the field itself after the change, so typing three
                // characters shows "3/8" and pasting ten shows "10/8".
                countView.setText(nameInput.getText().toString().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked name, then wechatInput, then phone, and only the first empty
                // one gets a toast; the test is against the exact empty string, so a field holding
                // only spaces counts as filled.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(WaterEditActivity.this, "还未输入店铺名", Toast.LENGTH_LONG).show();
                } else if (wechatInput.getText().toString().equals("")) {
                    Toast.makeText(WaterEditActivity.this, "还未输入微信号", Toast.LENGTH_LONG).show();
                } else if (phoneInput.getText().toString().equals("")) {
                    Toast.makeText(WaterEditActivity.this, "还未输入手机号", Toast.LENGTH_LONG).show();
                } else {
                    // The text is handed on through these preference keys; the Intent below
                    // carries no extras.
                    PreferenceUtil.put("watermarkTitle", nameInput.getText().toString());
                    PreferenceUtil.put("watermarkVx", wechatInput.getText().toString());
                    PreferenceUtil.put("watermarkPhone", phoneInput.getText().toString());
                    startActivityForResult(new Intent(WaterEditActivity.this, WaterPhotoActivity.class), 0);
                }
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing 1023 on lets a caller that checks for that code close as well.
        if (resultCode == 1023) {
            setResult(1023);
            finish();
        }
    }
}
