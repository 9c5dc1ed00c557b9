/*
 * Lets a GridView nested in a list item show all of its rows. Its height is measured AT_MOST a
 * very large size, so it takes its whole content height instead of scrolling.
 */
package com.peldaza.businessScholl.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 说明：不滚动的 GridView，嵌在列表条目里时展开显示全部图片
 */
public class MaterialGridView extends GridView {

    public MaterialGridView(Context context) {
        super(context);
    }

    public MaterialGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the bits a MeasureSpec has for size, since its top two
        // bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
