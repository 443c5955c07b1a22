/*
 * Stand-in for MagicIndicator's CommonPagerTitleView (net.lucode.hackware, not served): a title
 * made of any layout, which hands its selection changes to a listener. b_2 is the shrunk name its
 * callers use for OnPagerTitleChangeListener.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2;

public class CommonPagerTitleView extends FrameLayout implements d_2 {

    private b_2 listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setOnPagerTitleChangeListener(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void a(int index, int totalCount) {
        if (listener != null) {
            listener.a(index, totalCount);
        }
    }

    @Override
    public void b(int index, int totalCount) {
        if (listener != null) {
            listener.b(index, totalCount);
        }
    }

    @Override
    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) {
            listener.a(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.b(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * OnPagerTitleChangeListener: a deselected, b selected, then leave and enter with their
     * progress.
     */
    public interface b_2 {
        void a(int index, int totalCount);

        void b(int index, int totalCount);

        void a(int index, int totalCount, float leavePercent, boolean leftToRight);

        void b(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
