/*
 * Draws one dot per page in a row and colours the dot of the selected page. setViewPager reads the
 * page count and the current page once, then listens to the pager. Each scroll or selection
 * updates selected and offset and redraws. When the animation type is anything other than NONE,
 * the scroll fraction moves an extra selected-colour dot between the current dot and the next.
 */
package com.lornelia.gamestream.core.widget.pageindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.pageindicatorview.animation.type.AnimationType;

/**
 * 页面指示点：每页一个点，当前页的点高亮，随 ViewPager 切换。
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private int count;
    private int selected;
    private float offset;
    private AnimationType animationType = AnimationType.NONE;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            selected = position;
            // NONE keeps offset at 0, so onDraw never draws the sliding dot; COLOR, SCALE and
            // SLIDE all produce the same slide.
            offset = animationType == AnimationType.NONE ? 0f : positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selected = position;
            offset = 0f;
            invalidate();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this gives a 6 px radius and 16 px between dots.
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        // Removes the listener from the old pager so it no longer moves this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        // The count is read only here, so pages added to the adapter later are not shown until
        // setViewPager is called again.
        count = adapter == null ? 0 : adapter.getCount();
        selected = pager == null ? 0 : pager.getCurrentItem();
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        requestLayout();
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type == null ? AnimationType.NONE : type;
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 (radius 6, gap 16) with 3 pages the width is 3*12 + 2*16 = 68 px plus
        // padding; with 0 pages it is just the padding.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float start = getPaddingLeft() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == selected ? R.color.dl_indicator_selected : R.color.dl_indicator_normal));
            // Each dot is one diameter plus one gap right of the one before; at density 2, dot 2's
            // centre sits 56 px right of dot 0's.
            canvas.drawCircle(start + i * (2 * radius + spacing), cy, radius, paint);
        }
        // An offset of 0.5 on page 1 of 3 draws the extra dot halfway between dots 1 and 2; on the
        // last page there is no next dot, so none is drawn.
        if (offset > 0 && selected + 1 < count) {
            paint.setColor(getResources().getColor(R.color.dl_indicator_selected));
            canvas.drawCircle(start + (selected + offset) * (2 * radius + spacing), cy, radius, paint);
        }
    }
}
