/*
 * Shows a three-column grid of avatar frames next to the user's circular avatar, previews a tapped
 * frame and wears or removes it through the presenter. Setup loads the cached avatar, turns the
 * progress state on and asks the presenter for the frame list and the current frame, which arrive
 * through showPicFrames and showCurrentFrame. A cell tap stores selectedPosition, selectedFrameId
 * and isHeadFrame, flips isSelect flags in the shared picFrames list and redraws the preview,
 * effect text and save button. Saving sends selectedFrameId to useFrame, and success then updates
 * the screen and the hosting WearActivity's status before refreshing.
 */
package com.lornelia.cloud.app.wear.fragment

import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.lornelia.cloud.R
import com.lornelia.cloud.app.wear.activity.WearActivity
import com.lornelia.cloud.bean.WearPicFrameBean
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.frame.adapter.WearFrameAdapter
import com.lornelia.cloud.avatarframe.view.WearFrameContract
import com.lornelia.cloud.avatarframe.presenter.AvatarFramePresenter
import com.lornelia.cloud.util.AppCache as Cache
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.wiget.dialog.WearDescDialog
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2
import com.lanvivia.voicemodel.utils.GlideUtil
import com.lanvivia.voicemodel.utils.ToastUtil
import com.lanvivia.voicemodel.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

class PictureFrameFragment : RootFragment<AvatarFramePresenter>(), WearFrameContract.WearFrameView,
    BaseQuickAdapter2.OnItemChildClickListener {

    override fun getLayoutById(): Int {
        return R.layout.fragment_picture_frame
    }

    @BindView(R.id.tv_effect)
    lateinit var tvEffect: TextView

    @BindView(R.id.iv_frame)
    lateinit var ivFrame: ImageView

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.iv_cover)
    lateinit var ivCover: CircleImageView

    @BindView(R.id.tv_save)
    lateinit var tvSave: TextView

    @BindView(R.id.ll_bottom)
    lateinit var llBottom: LinearLayout


    private var adapter: WearFrameAdapter? = null
    /**
     * Frame list from the latest showPicFrames; the tap and success handlers index it with !!, so
     * they rely on it having arrived.
     */
    private var picFrames: List<WearPicFrameBean.PicFrame>? = null
    /**
     * Sent to useFrame on save: "0" when the tapped frame is the one already worn, otherwise that
     * frame's user_header_frame_id as text.
     */
    private var selectedFrameId = ""
    private var selectedPosition = -1 // 初始化没选中
    /**
     * False only after tapping a frame with is_have 0, which makes onSaveClick show a toast
     * instead of calling the presenter.
     */
    private var isHeadFrame = false

    /**
     * Built on the first tap of the description icon and reused afterwards.
     */
    private var wearDescDialog: WearDescDialog? = null

    /**
     * Cell taps in the grid come back to onItemChildClick through the child-click listener.
     */
    override fun initViewAndData() {
        initUserAndFrame()

        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        adapter = WearFrameAdapter()
        recyclerView.adapter = adapter
        adapter?.setOnItemChildClickListener(this)
    }

    private fun initUserAndFrame() {
        if (Cache.getUserInfo() != null) {
            ImageLoader.loadCircleImage(mContext, Cache.getUserInfo().avatar, ivCover, null)
        }
        // The progress state is switched off again in showPicFrames once the list arrives.
        Utils.notifyProgressState(true)
        presenter?.getPicFrame()
        presenter?.refresh()
    }

    @OnClick(R.id.tv_save)
    fun onSaveClick() {
        if (isHeadFrame) {
            presenter?.useFrame(selectedFrameId)
        } else {
            ToastUtil.show(getString(R.string.not_head_frame))
        }
    }

    @OnClick(R.id.iv_desc)
    fun onWearDesc() {
        if (wearDescDialog == null) {
            wearDescDialog = WearDescDialog(context)
        } else if (wearDescDialog!!.isShowing) {
            return
        }
        // The dialog is shown only while hosted by a WearActivity that is not finishing, because
        // showing a dialog over a closing window throws.
        if (context is WearActivity) {
            if (!((activity as WearActivity).isFinishing)) {
                wearDescDialog?.show()
            }
        }
    }

    /**
     * is_used is read from the list as it was before the save, so 1 means the frame was being
     * taken off and the activity is told no frame is worn; otherwise it became worn. Clearing
     * selectedPosition makes the next tap on any cell count as new.
     */
    override fun success() {
        ToastUtil.show("保存成功")

        llBottom.visibility = View.GONE
        if (picFrames!![selectedPosition].is_used == 1) {
            showTakeOffButton()
            setActivityFrameState(false)
            ivFrame.visibility = View.INVISIBLE
            showPreviewHint()
        } else {
            showDressUpButton()
            setActivityFrameState(true)
        }
        selectedPosition = -1
        presenter?.refresh()
    }

    override fun showError3(msg: String?) {
        ToastUtil.show(msg)
    }

    /**
     * Only the first frame with is_used 1 sets the effect text and the activity status; if none is
     * worn, both are left as they were.
     */
    override fun showPicFrames(frames: List<WearPicFrameBean.PicFrame>?) {
        Utils.notifyProgressState(false)
        this.picFrames = frames
        for (i in 0 until picFrames!!.size) {
            if (picFrames!![i].is_used == 1) {
                setEffectText(i)
                setActivityFrameState(true)
                break
            }
        }
        adapter?.setNewData(picFrames)
    }

    /**
     * An empty url means no frame is worn. A url containing ".gif" or ".GIF" passes false and any
     * other passes true, so "a.png" gives true, "a.GIF" false and "a.Gif" true.
     */
    override fun showCurrentFrame(url: String?) {
        if (StringUtils.isEmpty(url)) {
            ivFrame.visibility = View.INVISIBLE
            showPreviewHint()
        } else {
            ivFrame.visibility = View.VISIBLE
            // 非gif图片传true
            if (url != null && url.indexOf(".gif") == -1 && url.indexOf(".GIF") == -1) {
                GlideUtil.loadGifOrBitmap(mContext, url, ivFrame, true)
            } else {
                GlideUtil.loadGifOrBitmap(mContext, url, ivFrame, false)
            }
        }
    }

    /**
     * Only rl_select taps are handled, and tapping the cell that is already selected returns
     * before anything changes.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter2<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.rl_select -> {
                try {
                    if (position == selectedPosition) {
                        return
                    } else {
                        llBottom.visibility = View.VISIBLE
                    }
                    // Three cases: a worn frame offers take-off with id "0"; a frame with is_have
                    // 0 is only previewed and cannot be saved; an owned, unworn frame offers
                    // dress-up with its own id.
                    if (picFrames!![position].is_used == 1) {
                        isHeadFrame = true
                        // 取消佩戴
                        showTakeOffButton()
                        selectedFrameId = "0"
                    } else {
                        if (picFrames!![position].is_have == 0) {
                            // 预览并未解锁
                            isHeadFrame = false
                            showLockedButton()
                        } else {
                            isHeadFrame = true
                            showDressUpButton()
                        }
                        selectedFrameId = picFrames!![position].user_header_frame_id.toString()
                    }
                    ivFrame.visibility = View.VISIBLE
                    val uri: String = picFrames!![position].header_frame_img
                    // 非gif图片传true
                    if (uri.indexOf(".gif") == -1 && uri.indexOf(".GIF") == -1) {
                        GlideUtil.loadGifOrBitmap(mContext, uri, ivFrame, true)
                    } else {
                        GlideUtil.loadGifOrBitmap(mContext, uri, ivFrame, false)
                    }
                    // The tapped cell is flipped and then the previous one is flipped back. For
                    // example, tapping cell 2 and then cell 5 leaves cell 5 selected and cell 2
                    // cleared, and each changed cell is redrawn.
                    picFrames!![position].isSelect = !(picFrames!![position].isSelect)
                    adapter?.notifyItemChanged(position)
                    // 已选中其他项
                    if (selectedPosition >= 0) {
                        picFrames!![selectedPosition].run {
                            this.isSelect = !(picFrames!![selectedPosition].isSelect)
                        }
                        adapter?.notifyItemChanged(selectedPosition)
                    }

                    // updateEffect reads the isSelect value that was just flipped, so the call has
                    // to follow the toggle.
                    updateEffect(position)

                    selectedPosition = position

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {}
        }
    }

    /**
     * Shows the tapped frame's validity text while its cell is selected and the preview hint once
     * it is deselected.
     */
    private fun updateEffect(position: Int) {
        if (picFrames!![position].isSelect) {
            setEffectText(position)
        } else {
            showPreviewHint()
        }
    }

    /**
     * An unowned frame shows only desc. time_limit 0 gives the due_date label, a fixed
     * permanent-validity word and desc in parentheses. Otherwise, with expire_time E and desc D,
     * the text is the due_date label followed by E(D), or only (D) when E is empty.
     */
    private fun setEffectText(position: Int) {
        if (picFrames!![position].is_have == 0) {
            tvEffect.text = picFrames!![position].desc
        } else {
            if (picFrames!![position].time_limit == 0) {
                // 永久有效
                tvEffect.text = Utils.getString(R.string.due_date) + "永久(${picFrames!![position].desc})"
            } else {
                val expireTime = picFrames!![position].expire_time
                if (StringUtils.isEmpty(expireTime)) {
                    tvEffect.text = "(${picFrames!![position].desc})"
                } else {
                    tvEffect.text = Utils.getString(R.string.due_date) + expireTime + "(" + picFrames!![position].desc + ")"
                }
            }
        }
    }

    /**
     * 显示预览
     */
    private fun showPreviewHint() {
        tvEffect.text = Utils.getString(R.string.preview_effect)
    }

    /**
     * 显示取消佩戴
     */
    private fun showTakeOffButton() {
        // Each of the three button styles sets text colour, label and background together, so a
        // later call fully overrides an earlier one.
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF))
        tvSave.text = Utils.getString(R.string.take_off_the_look)
        tvSave.setBackgroundResource(R.drawable.shape_solid_3781ff_r44)
    }

    /**
     * 显示佩戴
     */
    private fun showDressUpButton() {
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        tvSave.text = Utils.getString(R.string.dress_up_now)
        tvSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
    }

    /**
     * 未解锁状态
     */
    private fun showLockedButton() {
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        tvSave.text = Utils.getString(R.string.not_unlocked)
        tvSave.setBackgroundResource(R.drawable.shape_c4c4c4_r44)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does nothing when the fragment is not attached to a WearActivity, including when context is
     * null after detaching.
     */
    private fun setActivityFrameState(isHaveState: Boolean) {
        if (context is WearActivity) {
            (context as WearActivity).setStatus(isHaveState)
        }
    }

}
