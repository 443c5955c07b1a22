/*
 * Shows gift records as two fragment pages, the receive tab at index 0 and the send tab at index
 * 1, each a ReportGiftFragment built with that index. The integer "type" extra picks the starting
 * page and defaults to 0. parseQueryParams copies link query parameters into int extras, so a link
 * can set it. Tab taps move the pager and onPageSelected restyles the titles, so styling follows
 * the pager whether it was swiped or tapped.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.ui.adapter.MyPagerAdapter;
import com.lanvivia.voicemodel.ui.fragment.ReportGiftFragment;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftReportActivity
        extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.vp_gift) ViewPager vp_gift;
    @BindView(R.id.tv_right_click) TextView tv_right_click;
    @BindView(R.id.tv_receive) TextView tv_receive;
    @BindView(R.id.tv_send) TextView tv_send;

    private void initTitle() {
        tv_title.setText("礼物记录");
        iv_back.setOnClickListener(v -> finish());
        tv_right_click.setVisibility(View.GONE);
    }

    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReportGiftFragment.INSTANCE(0));
        fragments.add(ReportGiftFragment.INSTANCE(1));
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        vp_gift.setAdapter(pagerAdapter);
        // A limit of 2 keeps both fragments alive, so switching tabs does not rebuild either page.
        vp_gift.setOffscreenPageLimit(2);
        vp_gift.addOnPageChangeListener(this);
        vp_gift.setCurrentItem(getIntent().getIntExtra("type", 0));
        // Styled directly because the pager does not report a page-selected event for the page it
        // starts on, which would leave the default tab unstyled.
        selectTab(getIntent().getIntExtra("type", 0));
    }

    private void selectTab(int position) {
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg_bottom);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        LogUtil.e("---->select()" + position);
        // Positions other than 0 and 1 leave both tab styles unchanged.
        if (position == 0){
            tv_receive.setTextColor(getResources().getColor(R.color.cl_3781ff));
            tv_receive.setCompoundDrawables(null, null, null, drawable);
            tv_receive.setCompoundDrawablePadding(ScreenUtil.dp2px(14f));
            tv_send.setTextColor(getResources().getColor(R.color.cl_33));
            tv_send.setCompoundDrawables(null, null, null, null);
        }
        else if (position == 1){
            tv_send.setTextColor(getResources().getColor(R.color.cl_3781ff));
            tv_send.setCompoundDrawables(null, null, null, drawable);
            tv_send.setCompoundDrawablePadding(ScreenUtil.dp2px(14f));
            tv_receive.setTextColor(getResources().getColor(R.color.cl_33));
            tv_receive.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle();
        initPager();
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.tv_receive)
    public void receiveTab() {
        // Animated switch; the pager's onPageSelected then restyles the tabs.
        vp_gift.setCurrentItem(0, true);
    }

    @OnClick(R.id.tv_send)
    public void sendTab() {
        vp_gift.setCurrentItem(1, true);
    }

    /**
     * No "type" extra is set, so the screen opens on page 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GiftReportActivity.class);
        context.startActivity(intent);
    }




    @Override
    protected void parseQueryParams(Intent intent, Iterator keys) {
        super.parseQueryParams(intent, keys);
        Uri data = intent.getData();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                intent.putExtra(key, ParseUtil.toInt(data.getQueryParameter(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
