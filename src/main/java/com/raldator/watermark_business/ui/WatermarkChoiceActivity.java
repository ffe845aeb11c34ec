/*
 * Shows the ten business watermark templates in a horizontal list for selection;
 * ChoiceSelectListener receives this activity to act on a pick. The close button finishes the
 * screen. A 1023 result from a screen started here is passed back before this one finishes too.
 */
package com.raldator.watermark_business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.business.support.ChoiceSelectListener;
import app.watermark.business.support.WatermarkChoiceAdapter;
import app.watermark.business.support.WatermarkItem;
import app.watermark.business.support.WatermarkUtil;

import java.util.ArrayList;
import java.util.List;

public class WatermarkChoiceActivity extends BFYBaseActivity {

    public ImageView screenView;
    public ImageView closeView;
    public RecyclerView choiceList;
    public WatermarkChoiceAdapter choiceAdapter;
    /**
     * Filled in initBaseView with entry i pointing at the base template resource plus i.
     */
    public List<WatermarkItem> items = new ArrayList<>();

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_watermark_choice_bus;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        choiceList = findViewById(R.id.rl_watermark_choice);
        screenView = findViewById(R.id.iv_screen);
        closeView = findViewById(R.id.iv_close);

        // adjustScreen receives screenView, as in the editor screen.
        WatermarkUtil.adjustScreen(this, screenView);

        //初始化列表条目
        for (int i = 0; i < 10; i++) {
            WatermarkItem item = new WatermarkItem(i, R.mipmap.ic_water_business_0 + i);
            items.add(item);
        }
        // The listener gets the activity so a selection can act on this screen.
        choiceAdapter = new WatermarkChoiceAdapter(this, items, new ChoiceSelectListener(this));

        //初始化recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        choiceList.setLayoutManager(linearLayoutManager);
        choiceList.setAdapter(choiceAdapter);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same code is set before finishing, so the screen that started this one also sees
        // 1023 and can close in turn.
        if (resultCode == 1023) {
            setResult(1023);
            finish();
        }
    }

}
