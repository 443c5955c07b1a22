/*
 * Lets the user edit a signature. initViews fills the field from the launch extra and sets the
 * counter and the save button's look. A text listener keeps the button state, background and
 * counter in step while typing. The save button hands the original and trimmed text to the
 * presenter. On success the presenter calls onSignSaved, which closes the screen and hides the
 * keyboard.
 */
package com.lornelia.cloud.app.accountinfo.modifysign

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.util.ClickUtil
import com.lornelia.cloud.util.ViewUtils2

class ModifySignActivity : BaseAcitivity<ModifySignPresenter>(), ModifySignContract.View2 {

    @BindView(R.id.modifyNicknameAct_nickname)
    lateinit var mEditNickName: EditText

    @BindView(R.id.btn_save)
    lateinit var mBtnSave: Button

    @BindView(R.id.tv_input_count)
    lateinit var mTvInputCount: TextView

    /**
     * Original value from the intent; the presenter compares against it so an unchanged signature
     * closes without a request.
     */
    private var signature: String? = ""

    override fun initEvent() {
        // Empty text disables the button and uses the grey background. Any character, spaces
        // included, enables it, and the presenter rejects blank input itself. The counter shows
        // the untrimmed length, so "hi " shows 3.
        ViewUtils2.addTextChangeListener(mEditNickName) { s ->
            mBtnSave.isEnabled = s.isNotEmpty()
            if (s.isNotEmpty()) {
                mBtnSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
            } else {
                mBtnSave.setBackgroundResource(R.drawable.shape_e3e3e3_40)
            }
            mTvInputCount.text = getString(R.string.text_user_sign_limit, s.length)
        }
        mBtnSave.setOnClickListener {
            if (ClickUtil.isFastClick()) return@setOnClickListener
            mPresenter.changeSignature(signature, mEditNickName.text.toString().trim())
        }
        mEditNickName.setOnEditorActionListener(EnterKeyListener)
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_sign

    override fun initViews(savedInstanceState: Bundle?) {
        // Read under EXTRA_NICKNAME, the same key that start() writes the signature under.
        signature = intent?.getStringExtra(EXTRA_NICKNAME)
        mEditNickName.setText(signature)
        mEditNickName.setSelection(mEditNickName.text.toString().length)
        mTvInputCount.text = getString(R.string.text_user_sign_limit, signature?.length)
        // Applies the same background choice as the text listener, based on the starting value.
        if (signature?.isNotEmpty() == true) {
            mBtnSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
        } else {
            mBtnSave.setBackgroundResource(R.drawable.shape_e3e3e3_40)
        }
    }

    override fun onSignSaved() {
        finish()
        hideInput()
    }

    private fun hideInput() {
        val manager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null if the window has no decor view yet, and then there is
        // nothing to hide the keyboard from.
        val view = window.peekDecorView()
        if (view != null) {
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        const val EXTRA_NICKNAME = "nickname"

        fun start(context: Context, signature: String?) {
            o.c.a.w0.a_2.b(context,
                ModifySignActivity::class.java,
                arrayOf(EXTRA_NICKNAME to signature)
            )
        }
    }

    /**
     * Reports any editor event carrying an Enter key as handled, without acting on it; IME actions
     * that arrive with no key event return false.
     */
    private object EnterKeyListener : TextView.OnEditorActionListener {

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }
}
