/*
 * Lets the user edit their nickname. The current value arrives as an intent extra and fills the
 * field in initViews. A save from the title bar's right text or from the keyboard's Done action
 * passes the trimmed text to the presenter. The presenter reports success through onNicknameSaved,
 * which closes the screen. The nickname field keeps the starting value, so unchanged or empty
 * input never reaches the presenter.
 */
package com.lornelia.cloud.app.accountinfo.modifynickname

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.core.utils.ClipboardUtils
import com.lornelia.cloud.util.ClickUtil
import com.lornelia.cloud.util.ViewUtils2
import com.lanvivia.voicemodel.base.App

class ModifyNicknameActivity : BaseAcitivity<ModifyNicknamePresenter>(), ModifyNicknameContract.View2 {

    @BindView(R.id.modifyNicknameAct_nickname)
    lateinit var mEditNickName: EditText

    @BindView(R.id.modifyNicknameAct_delete)
    lateinit var mDelete: ImageView

    @BindView(R.id.modifyNicknameAct_loading_target)
    lateinit var mLoadingTarget: ViewGroup

    /**
     * Value received at launch, or null if the extra is absent; saveNickname compares the edited
     * text against it.
     */
    private var nickname: String? = ""

    /**
     * The delete icon is hidden while the field is blank (for example, only spaces) and shown once
     * it holds any visible character. ClickUtil drops fast repeat taps on the title bar.
     */
    override fun initEvent() {
        ViewUtils2.addTextChangeListener(mEditNickName) { s ->
            ViewUtils2.setGone(s.isBlank(), mDelete)
        }
        getmTitleBar().getmTvRight().setOnClickListener {
            if (ClickUtil.isFastClick()) return@setOnClickListener
            saveNickname()
        }

        mEditNickName.setOnEditorActionListener(editorActionListener)
    }

    private fun saveNickname() {
        val newNickname = mEditNickName.text.toString().trim()
        // The comparison uses the trimmed text, so "Tom " against an original "Tom" counts as
        // unchanged and nothing is sent.
        if (nickname != newNickname && newNickname != "") {
            mPresenter.changeNickname2(nickname, newNickname)
        }
    }

    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveNickname()
            // Returning true marks Done as handled; any other action returns false and gets
            // default handling.
            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_nickname

    override fun initViews(savedInstanceState: Bundle?) {
        getmTitleBar().getmTvRight().setTextColor(resources.getColor(R.color.black))
        getmTitleBar().getmTvRight().setTextSize(TypedValue.COMPLEX_UNIT_PX, ClipboardUtils.toPixels(this, 14f))
        nickname = intent?.getStringExtra(EXTRA_NICKNAME)
        mEditNickName.setText(nickname)
        // Places the cursor after the last character so editing continues at the end.
        mEditNickName.setSelection(mEditNickName.text.toString().length)
    }

    @OnClick(R.id.modifyNicknameAct_delete)
    fun deleteClicked() {
        mEditNickName.setText("")
    }

    override fun onNicknameSaved() {
        finish()
        App.initUserInfo()
    }

    companion object {
        const val EXTRA_NICKNAME = "nickname"

        /**
         * Callers pass the current nickname, which initViews reads back under EXTRA_NICKNAME; a
         * null value leaves the field empty.
         */
        fun start(context: Context, nickname: String?) {
            o.c.a.w0.a_2.b(context,
                ModifyNicknameActivity::class.java,
                arrayOf(EXTRA_NICKNAME to nickname)
            )
        }
    }
}
