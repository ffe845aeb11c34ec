/*
 * Base for custom ConstraintLayout views: the constructor inflates the subclass's getLayout()
 * resource with this view as parent, then binds ButterKnife fields. Because getLayout() is called
 * from the superclass constructor, it runs before the subclass's own field initializers.
 */
package com.raldator.watermark_business.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class WaterBusinessBaseConstraintLayout extends ConstraintLayout {

    public WaterBusinessBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();
}
