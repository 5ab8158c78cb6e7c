/*
 * Toolbar that adds its own centered TextView for a title, colored and sized from the library's
 * resources. Each constructor ends in init, the one-argument form going through the two-argument
 * form. This way, the text view is added once per instance.
 */
package com.lib.lib_ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lib.lib_ui.R;

public class ToolBarView extends Toolbar {
    TextView tv_title;
    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        tv_title=new TextView(getContext());
        tv_title.setTextColor(getResources().getColor(R.color.defaultTextColor));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time as sp.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
        tv_title.setGravity(Gravity.CENTER);
        addView(tv_title);
    }
}
