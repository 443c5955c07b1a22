/*
 * Stand-in for MagicIndicator's SimplePagerTitleView (net.lucode.hackware, not served): a text
 * title in the normal colour, or the selected colour while selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // Titles here are made single-line with no ellipsis set, unlike MagicIndicator, whose
        // SimplePagerTitleView also cuts long text with an ellipsis at the end.
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void a(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void b(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
