/*
 * Hosts three web pages in a tabbed pager and hands a wear status back to its caller. initViews
 * fills the title list first, because the tabs, the adapter's count and titles, and the off-screen
 * limit all read that list. Back press and the handled title-bar actions all exit through
 * finishWithResult.
 */
package com.lornelia.cloud.app.wear.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View

import butterknife.BindView

import com.lornelia.cloud.R
import com.lornelia.cloud.app.wear.fragment.BubbleFragment
import com.lornelia.cloud.app.wear.fragment.EntryEffectsFragment
import com.lornelia.cloud.app.wear.fragment.PictureFrameFragment
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar
import com.lornelia.cloud.mvp.view.BaseView
import com.lanvivia.voicemodel.widget.VoiceViewPager

class WearActivity : BaseAcitivity<BasePresenter<BaseView>>() {

    @BindView(R.id.wear_tab)
    lateinit var mTabLayout: TabLayout
    @BindView(R.id.view_pager)
    lateinit var mViewPager: VoiceViewPager

    /**
     * Holds the page titles in pager order, and each position here must match the fragment that
     * getItem returns for it.
     */
    private var titles: ArrayList<String> = ArrayList()
    //是否有佩戴

    private var status = false

    override fun getLayoutId(): Int {
        return R.layout.activity_wear
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitles()
        initTabs()
        initViewPager()
        initTitleBarListener()
    }

    //初始化解析viewpager要显示的数据
    private fun initTitles() {
        titles = arrayListOf()
        titles.add("头像框")
        titles.add("进场特效")
        titles.add("气泡佩戴")
    }

    private fun initTabs() {
        if (!titles.isNullOrEmpty()) {
            for (i in 0 until titles.size) {
                mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]))
            }
        }
    }

    private fun initViewPager() {

        mViewPager.run {
            adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // Positions 0 and 1 map to the picture-frame and entry-effects pages. Every
                    // other position, here only 2, gets the bubble page, so a fourth title would
                    // show a second bubble page.
                    return when (position) {
                        0 -> {
                            PictureFrameFragment()
                        }
                        1 -> {
                            EntryEffectsFragment()
                        }
                        else -> {
                            BubbleFragment()

                        }
                    }
                }

                override fun getCount(): Int {
                    return titles.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }
            }

            // With three titles this is 2, so from any page the other two stay within the retained
            // range instead of being torn down on swipe.
            offscreenPageLimit = titles.size - 1
            // This keeps tab selection and paging in sync, and the tab labels are taken from
            // getPageTitle.
            mTabLayout.setupWithViewPager(this)
        }
    }

    private fun initTitleBarListener(){
        getmTitleBar().setOnTitleBarClickListener(object : DLTitleBar.OnTitleBarClickListener{
            override fun onTitleBarClick(v: View?, action: Int, extra: String?) {
                // Actions 1, 2 and 8 all close with the result, and any other action is ignored.
                when(action){
                    1 -> finishWithResult()
                    2 -> finishWithResult()
                    8 ->{
                        finishWithResult()
                    }
                }
            }
        })
    }

    private fun finishWithResult(){
        val intent = Intent()
        intent.putExtra("status", status)
        // The caller gets result code 710 with the status extra.
        setResult(710, intent)
        finish()
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    //设置启用佩戴状态
    fun setStatus(status: Boolean){
        this.status = status
    }
}
