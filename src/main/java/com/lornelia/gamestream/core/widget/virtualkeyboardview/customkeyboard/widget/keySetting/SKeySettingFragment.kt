/*
 * Shows a dialog for editing one virtual key (a skill circle, a combination key or a rocker)
 * described by a SkillKeyCreateEvent. setContext and setKeyData must be called before the view is
 * created, because initContentView builds a preview of that key in cml_key_content and uses
 * mContext. Size buttons step a level from 1 to 10 and scale both the preview and the on-screen
 * key layout moveLayout. Close restores the original size and save keeps the new one. While shown,
 * the dialog listens on EventBus for skill-circle reordering, and dismiss acts on that and posts
 * KeySelectEvent(false).
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.KeySelectEvent
import com.lornelia.gamestream.core.bean.SkillKeyCreateEvent
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.TypeUtils
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleSortedEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartItem

import kotlinx.android.synthetic.main.dl_fragment_skill_setting.*

class SKeySettingFragment : DialogFragment(), View.OnClickListener {

    private lateinit var contentView: View
    private lateinit var mContext: Context

    private var moveLayout: CustomMoveLayout? = null
    private var keyType = 3
    private var skillCount = 1
    private var rockerType = 0
    // Key names joined by "@", split apart by parseCombination.
    private var combinationKeys: String? = ""
    private var subKeyConfigs: List<SubKeyConfig>? = null
    // Level when the dialog opened or at the last save; resetLevel goes back to it.
    private var originalSize = 5
    private var level = 5
    // Stays true until the first size change, which is when moveLayout.setOriginalSize runs once;
    // resetLevel refreshes layouts only once it is false.
    private var sizeUnset = true
    private var skillSorted = false
    // While true, closing the skill editor without a reorder logs the cancel code; remove and
    // edit-key clear it.
    private var trackPending = true

    // Taken from perWidth/perHeight and passed unchanged to every scale call.
    private var posX = 0
    private var posY = 0

    // Second argument to TrackUtil.tranceVkeyboardPage on the cancel, save, open and remove paths
    // of the skill editor.
    private val cancelTrackCode = "7"
    private val saveTrackCode = "8"
    private val openTrackCode = "9"
    private val removeTrackCode = "10"

    private var skillView: SkillCircleView? = null
    private var combinationView: FanChartViewNew? = null
    private var rockerView: CustomRockerView? = null

    fun setContext(context1: Context) {
        mContext = context1
    }

    // Resets sizeUnset so a reused dialog starts fresh; event.level seeds both the shown level and
    // originalSize, and event.index becomes skillCount.
    fun setKeyData(event: SkillKeyCreateEvent) {
        sizeUnset = true
        keyType = event.keyType
        originalSize = event.level
        level = event.level
        moveLayout = event.customMoveLayout
        posX = event.perWidth
        posY = event.perHeight
        combinationKeys = event.combinationKeys
        subKeyConfigs = event.subKeyConfigs
        skillCount = event.index
        rockerType = event.rockType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.dl_fragment_skill_setting, container, false)
        return contentView
    }

    // Registration happens in initContentView, so the check pairs unregister with it.
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Every button path ends here. For a skill key, a reorder pushes the preview's reordered sub
    // keys to the real key with flag true and logs save; otherwise cancel is logged only while
    // trackPending is set. Rocker keys post no KeySelectEvent.
    override fun dismiss() {
        super.dismiss()
        if (keyType == TypeUtils.KEY_TYPE_SKILL) {
            if (skillSorted && moveLayout != null) {
                moveLayout!!.notifySubKeys(skillView!!.subKeyConfigs, moveLayout!!.identity, true)
            }
            if (skillSorted) {
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), saveTrackCode)
            } else if (trackPending && !skillSorted) {
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), cancelTrackCode)
            }
            EventBus.getDefault().post(KeySelectEvent(false))
        } else if (keyType == TypeUtils.KEY_TYPE_COMBINATION) {
            EventBus.getDefault().post(KeySelectEvent(false))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContentView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skillCircleSorted(event: SkillCircleSortedEvent) {
        skillSorted = event.isSorted()
    }

    private fun initContentView() {
        EventBus.getDefault().register(this)
        tv_level_num.text = level.toString()

        // The preview starts at the real key's width and height, inside a 240dp square bound.
        moveLayout?.let {
            cml_key_content.layoutParams.width = it.layoutParams.width
            cml_key_content.layoutParams.height = it.layoutParams.height
            cml_key_content.setScreenSize(CommonUtils.dip2px(context, 240F), CommonUtils.dip2px(context, 240F))
        }

        // Each key type sets its preview's min and max width in pixels from half the dp constants,
        // then adds a view of that type filling the preview.
        if (keyType == TypeUtils.KEY_TYPE_SKILL) {
            cml_key_content.setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2f))
            cml_key_content.setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_SKILL_CIRCLE_MAX_SIZE / 2f))

            skillView = SkillCircleView(mContext)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            skillView!!.layoutParams = params
            GSLog.info("vkvkvk skill cmlwidth = " + cml_key_content.layoutParams.width)
            // Radius is half the preview width, so the circle fits the square.
            skillView!!.updateRadius(cml_key_content.layoutParams.width / 2f, true)
            cml_key_content.addView(skillView)
            skillView!!.setSkillIndex(skillCount).setSubKeyConfigs(subKeyConfigs, false).setDisplayMode(2)
        } else if (keyType == TypeUtils.KEY_TYPE_COMBINATION) {
            cml_key_content.setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE / 2f))
            cml_key_content.setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MAX_SIZE / 2f))

            combinationView = FanChartViewNew(context)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            combinationView!!.layoutParams = params
            cml_key_content.addView(combinationView)

            combinationKeys?.let {
                // Example: "A@B@C" gives three items and the three-part background; two items give
                // the two-part one; other counts keep the view's default background.
                val data = parseCombination(it)
                if (data.isNotEmpty()) {
                    if (data.size == 2) {
                        combinationView!!.setBackgroundResource(R.drawable.dl_pic_combination_two)
                    } else if (data.size == 3) {
                        combinationView!!.setBackgroundResource(R.drawable.dl_pic_combination_three)
                    }
                }
                combinationView!!.setData(data)
            }
            combinationView!!.isSelected = true
        } else if (keyType == TypeUtils.KEY_TYPE_ROCKER) {
            cml_key_content.setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_ROCKER_MIN_SIZE / 2f))
            cml_key_content.setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_ROCKER_MAX_SIZE / 2f))

            rockerView = CustomRockerView(context)
            rockerView!!.setRockerType(rockerType)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            rockerView!!.layoutParams = params
            cml_key_content.addView(rockerView)
            // With the edit button hidden, applyKeyConfig is never reached for a rocker.
            tv_edit_key.visibility = View.GONE
        }

        img_close.setOnClickListener(this)
        tv_edit_key.setOnClickListener(this)
        tv_reduce.setOnClickListener(this)
        tv_increase.setOnClickListener(this)
        llt_remove.setOnClickListener(this)
        llt_save.setOnClickListener(this)
        // consume every touch on the content view
        contentView.setOnTouchListener { _, _ -> true }
    }

    // Example: at level 1, level drops to 0 and is put back to 1, returning with no label update
    // or scaling. At 5 it shows 4, records the original size on the first change, then scales the
    // real key and the preview down.
    private fun decreaseLevel() {
        level--
        if (level < 1) {
            level = 1
            return
        }
        tv_level_num.text = level.toString()
        if (sizeUnset) {
            sizeUnset = false
            moveLayout?.setOriginalSize(originalSize)
        }
        moveLayout?.scaleDownWithinBounds(posX, posY, level)
        cml_key_content.scaleDown(posX, posY, level)
    }

    // Same as decreaseLevel, capped at 10.
    private fun increaseLevel() {
        level++
        if (level > 10) {
            level = 10
            return
        }
        tv_level_num.text = level.toString()
        if (sizeUnset) {
            sizeUnset = false
            moveLayout?.setOriginalSize(originalSize)
        }
        moveLayout?.scaleUpWithinBounds(posX, posY, level)
        cml_key_content.scaleUp(posX, posY, level)
    }

    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            R.id.img_close -> {
                // The size is restored before dismiss, so closing discards unsaved scaling.
                resetLevel()
                dismiss()
            }

            R.id.tv_reduce -> decreaseLevel()

            R.id.tv_increase -> increaseLevel()

            // The skill path logs remove and clears trackPending, so dismiss does not also log
            // cancel.
            R.id.llt_remove -> {
                moveLayout?.notifyDelete()
                if (keyType == TypeUtils.KEY_TYPE_SKILL) {
                    TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), removeTrackCode)
                    trackPending = false
                }
                dismiss()
            }

            R.id.llt_save -> {
                // No layout refresh happens, so the scaled size stays and becomes the new
                // originalSize.
                confirmLevel()
                dismiss()
            }

            R.id.tv_edit_key -> {
                // trackPending is cleared before dismiss runs, so dismiss logs no cancel.
                // applyKeyConfig then logs the open code.
                trackPending = false
                dismiss()
                applyKeyConfig()
            }
        }
    }

    private fun parseCombination(str: String): ArrayList<FanChartItem> {
        val list = ArrayList<FanChartItem>()
        if (TextUtils.isEmpty(str)) {
            return list
        }
        // Each "@"-separated piece becomes one item, in order.
        val keys = str.split("@")
        for (key in keys) {
            list.add(FanChartItem(key))
        }
        return list
    }

    private fun resetLevel() {
        // Only a size change since opening needs the layouts refreshed.
        if (moveLayout != null && !sizeUnset) {
            moveLayout!!.refreshLayout()
        }
        if (!sizeUnset) {
            cml_key_content.refreshLayout()
        }
        level = originalSize
        tv_level_num.text = level.toString()
    }

    private fun confirmLevel() {
        originalSize = level
    }

    // Runs after dismiss. The skill path sends the sub keys received in setKeyData, not the
    // preview's, with flag false and logs the open code. The combination path sends the unchanged
    // combinationKeys string.
    private fun applyKeyConfig() {
        if (keyType == TypeUtils.KEY_TYPE_SKILL) {
            if (moveLayout != null && skillView != null) {
                moveLayout!!.notifySubKeys(subKeyConfigs, moveLayout!!.identity, false)
            }
            TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), openTrackCode)
            trackPending = false
        } else if (keyType == TypeUtils.KEY_TYPE_COMBINATION) {
            moveLayout!!.notifyKeyChanged(combinationKeys, moveLayout!!.identity)
        }
    }
}
