/*
 * Runs a dialog that edits one virtual key: its size level, its text or icon alias and its
 * response mode, and it can also delete the key or save it. setData and setContext must both be
 * called before the view is created, because setupViews reads the key layout, the key view and
 * mContext. Changes go to two places: the real key's CustomMoveLayout and a preview
 * (customkeyboard_new inside cml_key_content), which are scaled together. A ViewPager holds two
 * KeyAliasFragment pages kept in step with a radio group, and picks on those pages return through
 * onAliasSelected. Every dismiss posts KeySelectEvent(false) on the default EventBus.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton

import org.greenrobot.eventbus.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.KeyCreateEvent
import com.lornelia.gamestream.core.bean.KeySelectEvent
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.TypeUtils
import com.lornelia.gamestream.core.widget.SwitchView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasIconCache
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.NormalKeyInit
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew

import kotlinx.android.synthetic.main.dl_fragment_noraml_setting.*

class NKeySettingFragment : DialogFragment(), View.OnClickListener,
		KeyAliasFragment.OnAliasSelectedListener {
	private lateinit var contentView: View
	// Set only through setContext; setupViews passes it to dip2px, so opening the dialog before
	// setContext throws UninitializedPropertyAccessException.
	private lateinit var mContext: Context
	// originX and originY take perWidth and perHeight from the create event and serve as the base
	// for every scale call.
	private var originX = 0
	private var originY = 0
	private var customKeyView: CustomKeyViewNew? = null
	private var moveLayout: CustomMoveLayout? = null
	private var keyInit: NormalKeyInit? = null
	private var keyboardInfo: KeyboardInfo? = null
	// originalSize is the level to go back to; resetKeyContent restores level to it, and the first
	// resize step hands it to the move layout.
	private var originalSize = 5
	private var level = 5
	// Stays true until the first resize step; resetKeyContent refreshes the layouts only once it
	// has turned false, that is, after some resize.
	private var needOriginalSize = true
	// responseMode is 1 or 2; a checked switch gives 2, and the value reaches the key only in
	// saveKey.
	private var responseMode = 1
	private var initialResponseMode = 1
	private var gameAccountInfo: GameAccountInfo? = null
	// Casting to the nullable type makes customKeyView null when moveLayout is null; a first child
	// of another type throws ClassCastException.
	fun setData(event: KeyCreateEvent, keyboardInfo: KeyboardInfo, gameAccountInfo: GameAccountInfo?) {
		needOriginalSize = true
		originalSize = event.level
		level = event.level
		moveLayout = event.customMoveLayout
		originX = event.perWidth
		originY = event.perHeight
		customKeyView = moveLayout?.getChildAt(0) as CustomKeyViewNew?
		this.keyboardInfo = keyboardInfo
		this.gameAccountInfo = gameAccountInfo
	}

	// Discards edits: if any resize happened, both layouts are refreshed, level returns to
	// originalSize, and both key views are given back keyInit, the origin key captured in
	// setupViews.
	private fun resetKeyContent() {
		if (moveLayout != null && !needOriginalSize) {
			moveLayout!!.refreshLayout()
		}
		if (!needOriginalSize) {
			cml_key_content.refreshLayout()
		}
		level = originalSize
		tv_level_num.text = level.toString()
		if (customKeyView != null) {
			customKeyView!!.setKey(keyInit)
			customkeyboard_new.setKey(keyInit)
		}
	}

	// Copies the preview's name, real name and alias icon into keyInit and pushes it to the real
	// key. It then sends a tracking code for the alias type: 12 for none, 13 for word, 14 for
	// image.
	private fun saveKey() {
		if (customKeyView is CustomKeyViewNew) {
			customKeyView!!.setRespondMode(responseMode)
			originalSize = responseMode
			if (keyInit != null) {
				keyInit!!.keyName = customkeyboard_new.keyName
				keyInit!!.realKeyName = customkeyboard_new.keyRealName
				keyInit!!.aliasIcon = customkeyboard_new.iconAlias
			}
			customKeyView!!.setKey(keyInit)
			if (keyboardInfo != null) {
				when (customKeyView!!.showAliasType) {
					TypeUtils.SHOW_NO_ALIAS -> TrackUtil.trackSettingDiyKeyboard(
						TrackUtil.getTrackKeyboardType(
							keyboardInfo!!.keyboard_type,
							keyboardInfo!!.authorname
						), keyboardInfo!!.key_name, "12"
					)
					TypeUtils.SHOW_WORD_ALIAS -> TrackUtil.trackSettingDiyKeyboard(
						TrackUtil.getTrackKeyboardType(
							keyboardInfo!!.keyboard_type,
							keyboardInfo!!.authorname
						), keyboardInfo!!.key_name, "13"
					)
					TypeUtils.SHOW_IMG_ALIAS -> TrackUtil.trackSettingDiyKeyboard(
						TrackUtil.getTrackKeyboardType(
							keyboardInfo!!.keyboard_type,
							keyboardInfo!!.authorname
						), keyboardInfo!!.key_name, "14"
					)
				}
			}
		}
		// The current level becomes the baseline for a later reset.
		originalSize = level
	}

	// Level stays within 1..10; at 10 a press goes to 11, is clamped back, and returns before any
	// label or scale update. From 9, the label shows 10 and both layouts scale to level 10.
	private fun increaseLevel() {
		level++
		if (level > 10) {
			level = 10
			return
		}
		tv_level_num.text = level.toString()
		// Only the first step records the pre-resize level on the move layout.
		if (needOriginalSize) {
			needOriginalSize = false
			moveLayout?.setOriginalSize(originalSize)
		}
		moveLayout?.scaleUpWithinBounds(originX, originY, level)
		cml_key_content.scaleUp(originX, originY, level)
	}

	// Mirror of increaseLevel; from 1 a press clamps back to 1 and changes nothing.
	private fun decreaseLevel() {
		level--
		if (level < 1) {
			level = 1
			return
		}
		tv_level_num.text = level.toString()
		if (needOriginalSize) {
			needOriginalSize = false
			moveLayout?.setOriginalSize(originalSize)
		}
		moveLayout?.scaleDownWithinBounds(originX, originY, level)
		cml_key_content.scaleDown(originX, originY, level)
	}

	/**
	 * 初始化view
	 */
	private fun setupViews() {
		// setupAliasPager dereferences customKeyView with !!, so the key view must already be set.
		setupAliasPager()
		// The preview's width limits are half the normal key min and max sizes, converted to
		// pixels.
		cml_key_content.setMinWidth(
			CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE / 2f)
		)
		cml_key_content.setMaxWidthLength(
			CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MAX_SIZE / 2f)
		)
		if (moveLayout != null) {
			// The preview starts at the real key's layout size, inside a 240dp by 240dp bound.
			cml_key_content.layoutParams.width = moveLayout!!.layoutParams.width
			cml_key_content.layoutParams.height = moveLayout!!.layoutParams.height
			cml_key_content.setScreenSize(
				CommonUtils.dip2px(getContext(), 240F),
				CommonUtils.dip2px(getContext(), 240F)
			)
		}
		customkeyboard_new.isSelected = true
		customkeyboard_new.updateLayout(
			cml_key_content.layoutParams.width,
			cml_key_content.layoutParams.height, originalSize
		)
		if (customKeyView != null) {
			keyInit = customKeyView!!.originKey
			customkeyboard_new.setKey(keyInit)
			// For keyMode 4 the switch is disabled and responseMode keeps its current value; the
			// field starts at 1.
			if (customKeyView!!.keyMode == 4) {
				sv_response_mode.setEnable(false)
				initialResponseMode = 1
			} else {
				sv_response_mode.setEnable(true)
				initialResponseMode = customKeyView!!.respondMode
				responseMode = initialResponseMode
			}
			// setChecked is deferred through post to a later pass of the view's message queue.
			sv_response_mode.post {
				sv_response_mode!!.setChecked(responseMode == 2)
			}

			tv_level_num.text = level.toString()
			if (keyInit != null) {
				when {
					// The icon tab (child 1) is checked only when the alias icon is non-empty and
					// the cache returns a resource id above 0; otherwise the text tab (child 0) is
					// checked.
					!TextUtils.isEmpty(keyInit!!.aliasIcon) && KeyAliasIconCache.getInstance().getIconResId(keyInit!!
						.aliasIcon) > 0 -> (radio_group.getChildAt(1) as RadioButton).setChecked(
						true
					)
					else -> (radio_group.getChildAt(0) as RadioButton).setChecked(true)
				}
			}
		}
		img_close.setOnClickListener(this)
		tv_reduce.setOnClickListener(this)
		tv_increase.setOnClickListener(this)
		llt_remove.setOnClickListener(this)
		llt_save.setOnClickListener(this)
		// 拦截触摸事件，不向下层传递
		contentView.setOnTouchListener { _, _ -> true }
		sv_response_mode.setOnCheckChangedListener(object : SwitchView.OnCheckChangedListener {
			override fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
				responseMode = if (isChecked) 2 else 1
			}
		})
		// Together with onPageSelected, this keeps the radio group and the pager in step in both
		// directions.
		radio_group.setOnCheckedChangeListener { _, checkedId ->
			when (checkedId) {
				R.id.rb_text -> setCurrentPage(0)
				R.id.rb_pic -> setCurrentPage(1)
			}
		}
	}

	private val aliasFragments = ArrayList<KeyAliasFragment>()

	/**
	 * 初始化别名viewpager
	 */
	private fun setupAliasPager() {
		val fragmentText =
			KeyAliasFragment.newInstance(0, gameAccountInfo)
		// flag is true when the key currently shows no alias.
		fragmentText.flag = customKeyView!!.showAliasType == TypeUtils.SHOW_NO_ALIAS
		val fragmentImage =
			KeyAliasFragment.newInstance(1, gameAccountInfo)
		fragmentText.listener = this
		fragmentImage.listener = this
		aliasFragments.clear()
		aliasFragments.add(fragmentText)
		aliasFragments.add(fragmentImage)
		vp_alias.adapter =
			VkAdapter.VpAliasAdapter(childFragmentManager, aliasFragments)
		// With a limit of 1 and two pages, both fragments stay alive, so refreshAliasPage can
		// reach the other page's adapter.
		vp_alias.offscreenPageLimit = 1
		vp_alias.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}
			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
			}

			override fun onPageSelected(position: Int) {
				// Ignores pages that have no matching radio button.
				if (position >= radio_group.childCount) return
				val rb = radio_group.getChildAt(position) as RadioButton
				rb.setChecked(true)
			}
		})
	}

	/**
	 * 选择文字或者图标后，刷新另一页的fragment
	 * @param checkedType 选中的内容
	 */
	private fun refreshAliasPage(checkedType: Int) {
		// Clears the selection on the opposite page so that only one alias kind stays selected;
		// checkedType 0 clears the image page.
		if (aliasFragments.isEmpty()) return
		when (checkedType) {
			0 -> aliasFragments[1].adapter?.clearSelection()
			1 -> aliasFragments[0].adapter?.clearSelection()
		}
	}

	private fun setCurrentPage(page: Int) {
		GSLog.info("vkvkvk setCurPageAdapter = $page")
		vp_alias.currentItem = page
	}

	override fun dismiss() {
		// The event is posted after super.dismiss(), on every close path.
		super.dismiss()
		EventBus.getDefault().post(KeySelectEvent(false))
	}

	override fun onClick(v: View?) {
		v?.let {
			when(it.id) {
				// Close first undoes any resize and key edits, then dismisses.
				R.id.img_close -> {
					resetKeyContent()
					dismiss()
				}
				R.id.tv_reduce -> decreaseLevel()
				R.id.tv_increase -> increaseLevel()
				R.id.llt_remove -> {
					if (keyboardInfo != null) {
						// Sends tracking code 11 for a delete.
						TrackUtil.trackSettingDiyKeyboard(
							TrackUtil.getTrackKeyboardType(
								keyboardInfo!!.keyboard_type,
								keyboardInfo!!.authorname
							), keyboardInfo!!.key_name, "11"
						)
					}
					// Throws if setData was given a null layout.
					moveLayout!!.notifyDelete()
					dismiss()
				}
				R.id.llt_save -> {
					saveKey()
					dismiss()
				}
			}
		}

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		contentView = inflater.inflate(R.layout.dl_fragment_noraml_setting, container, false)
		return contentView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
	}

	fun setContext(context: Context) {
		this.mContext = context
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	// Position 0 on either page means no alias, sent with an empty string. Other positions set a
	// word alias from page 0 or an image alias from page 1, named by iconName. The alias goes to
	// the real key and the preview at once; close undoes it through resetKeyContent.
	override fun onAliasSelected(checkedType: Int, checkedPosition: Int, iconName: String) {
		when (checkedType) {
			0 -> if (checkedPosition == 0) {
				customKeyView!!.setKeyAlias(TypeUtils.SHOW_NO_ALIAS, "")
				customkeyboard_new!!.setKeyAlias(TypeUtils.SHOW_NO_ALIAS, "")
			} else {
				customKeyView!!.setKeyAlias(
					TypeUtils.SHOW_WORD_ALIAS,
					iconName
				)
				customkeyboard_new!!.setKeyAlias(TypeUtils.SHOW_WORD_ALIAS, iconName)
			}
			1 -> if (checkedPosition == 0) {
				customKeyView!!.setKeyAlias(TypeUtils.SHOW_NO_ALIAS, "")
				customkeyboard_new!!.setKeyAlias(TypeUtils.SHOW_NO_ALIAS, "")
			} else {
				customKeyView!!.setKeyAlias(
					TypeUtils.SHOW_IMG_ALIAS,
					iconName
				)
				customkeyboard_new!!.setKeyAlias(TypeUtils.SHOW_IMG_ALIAS, iconName)
			}
		}
		refreshAliasPage(checkedType)
	}
}
