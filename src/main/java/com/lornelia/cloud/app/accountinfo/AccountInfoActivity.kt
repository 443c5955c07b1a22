/*
 * Shows the signed-in user's profile and sends each row tap to an editor screen, a dialog, a web
 * page or the gallery. The rows are first filled from the cached UserInfo in initViews. The
 * presenter's loadUserInfo and any UserInfoChangedEvent on the bus then call showUserInfo again,
 * which also stores the info in userInfo for the click handlers. Changing the avatar runs through
 * the presenter: portraitClicked asks it for storage permission, and the picker and upload follow
 * there. The sex and city dialogs open only while attachedToWindow is true, which the window
 * attach and detach callbacks keep up to date.
 */
package com.lornelia.cloud.app.accountinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import butterknife.BindView
import butterknife.OnClick
import com.obtaren.ObtarenAgent
import com.lornelia.cloud.R
import com.lornelia.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity
import com.lornelia.cloud.app.accountinfo.modifysign.ModifySignActivity
import com.lornelia.cloud.app.wear.activity.WearActivity
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.model.UserInfoChangedEvent
import com.lornelia.cloud.util.AppCache
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.ClickUtil
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.wiget.dialog.CitySettingDialog
import com.lornelia.cloud.wiget.dialog.SexSettingDialog
import com.lornelia.cloud.wiget.view.SimpleItemView
import com.lornelia.dlbaselib.callback.PermissionCallback
import com.lornelia.dlbaselib.permission.PermissionHelper
import com.lornelia.cloud.app.gallery.GalleryActivity
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity

class AccountInfoActivity : BaseAcitivity<AccountInfoPresenter>(), AccountInfoContract.ContractView {
    @BindView(R.id.accountInfoAct_item_img)
    lateinit var mPortraitImg: ImageView
    @BindView(R.id.accountInfoAct_autonym_authentication)
    lateinit var mAutonymAuthentication: SimpleItemView
    @BindView(R.id.accountInfoAct_nickname)
    lateinit var mNickName: SimpleItemView
    @BindView(R.id.siv_phone_num)
    lateinit var mSivPhoneNum: SimpleItemView
    @BindView(R.id.siv_sign)
    lateinit var mSivSign: SimpleItemView
    @BindView(R.id.siv_sex)
    lateinit var mSivSex: SimpleItemView
    @BindView(R.id.siv_city)
    lateinit var mSivCity: SimpleItemView
    @BindView(R.id.wear_show)
    lateinit var wearShow: SimpleItemView

    /**
     * Holds the last non-null info passed to showUserInfo. The click handlers read nickname,
     * signature, gender and avatar from it, so they see null until the first info arrives.
     */
    private var userInfo: UserInfo? = null
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. sexSetting and citySetting return
     * early while it is false, so no dialog is shown on a window that is not attached.
     */
    private var attachedToWindow = false
    companion object Launcher {
        /**
         * Starts this screen with no extras, using Anko's startActivity.
         */
        fun start(context: Context) {
            context.startActivity<AccountInfoActivity>()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
    }

    override fun initEvent() {
        // Redraws the rows whenever a UserInfoChangedEvent is posted on the bus, such as the one
        // the presenter posts after an avatar upload.
        mPresenter.addRxBusSubscribe(UserInfoChangedEvent::class.java, object :Consumer<UserInfoChangedEvent>{
            override fun accept(t: UserInfoChangedEvent?) {
                showUserInfo(t!!.userInfo)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant results to PermissionHelper; the callback here goes straight to the
        // presenter's image picker.
        PermissionHelper.onRequestPermissionsResult(requestCode,grantResults,object : PermissionCallback{
            override fun callBack(result: Boolean) {
                mPresenter.openImagePicker()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 170, which wearClick uses to start WearActivity, together with result
        // code 710 is handled. Any other pair leaves the wear tip unchanged.
        when (requestCode) {
            170 -> {
                when (resultCode) {
                    710 -> {
                        // The "status" extra defaults to true when it is absent, so a missing
                        // extra shows the worn text. Only an explicit false sets the tip to a
                        // single space.
                        val isEmpty = data!!.getBooleanExtra("status", true)
                        if (isEmpty == false) {
                            wearShow.tip = " "
                        } else {
                            wearShow.tip = getString(R.string.text_worn)
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Cached info fills the rows at once; loadUserInfo then fetches fresh data and calls
        // showUserInfo again when it arrives.
        showUserInfo(AppCache.getUserInfo())
        // Keeps the nickname tip to one line about 10 ems wide, cut with a trailing ellipsis, so a
        // long nickname does not stretch the row.
        mNickName.tipText.setLines(1)
        mNickName.tipText.setMaxEms(10)
        mNickName.tipText.ellipsize = TextUtils.TruncateAt.END
        mPresenter.loadUserInfo()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_info
    }

    override fun showUserInfo(info: UserInfo?) {
        // Null info changes nothing, and the stored userInfo keeps its old value.
        info?.let {
            userInfo = it
            // The test passes when phone is null or holds non-blank text. Only a blank string,
            // such as "" or "  ", skips the update and leaves the previous tip.
            if (it.phone?.isBlank() != true)
            mSivPhoneNum.tip = StringUtils.maskPhone(it.phone)
            ImageLoader.load(mContext, info.avatar, mPortraitImg, null)
            // Same rule as the phone: a blank nickname keeps the current tip.
            if (it.nickname?.isBlank() != true)
            mNickName.tip = info.nickname
            // Only is_identify equal to 1 shows certified; every other value shows not certified.
            mAutonymAuthentication.tip = getString(if (info.is_identify == 1) R.string.certified else R.string.not_certified)
            mSivCity.tip = if (info.birth_city.isNullOrEmpty()) getString(R.string.text_user_city_default) else info.birth_city
            updateSexTip(info.gender)
            mSivSign.tip = if (info.game_signature.isNullOrEmpty()) getString(R.string.text_user_sign_default) else info.game_signature
            //佩戴
            if (StringUtils.isEmpty(info.isHead_frame)) {
                // This branch runs when StringUtils.isEmpty reports isHead_frame empty. A single
                // space is written as the blank tip, the same value onActivityResult uses.
                wearShow.tip = " "
            } else {
                wearShow.tip = getString(R.string.text_worn)
            }
        }
    }

    private fun updateSexTip(gender: String?) {
        // Gender "0" maps to unknown and "1" to male. Any other string, null included, falls
        // through to female, so "2" and "x" both read female.
        mSivSex.tip = when {
            TextUtils.equals(gender, "0") -> getString(R.string.unknow)
            TextUtils.equals(gender, "1") -> getString(R.string.umeng_socialize_male)
            else -> getString(R.string.umeng_socialize_female)
        }
    }

    @OnClick(R.id.accountInfoAct_nickname)
    fun nicknameClicked() {
        // Fast repeated taps are dropped here and in each click handler below.
        if (ClickUtil.isFastClick()) return
        // Passes the current nickname, or null before any info has been shown, then records
        // tracking position "2".
        ModifyNicknameActivity.start(mContext, userInfo?.nickname)
        trackTabPosition("2")
    }

    @OnClick(R.id.siv_sign)
    fun signSetting() {
        if (ClickUtil.isFastClick()) return
        ModifySignActivity.start(this, userInfo?.game_signature)
    }

    @OnClick(R.id.siv_sex)
    fun sexSetting() {
        if (ClickUtil.isFastClick() || !attachedToWindow) return
        // The dialog opens only while the stored gender is exactly "0". With no userInfo, or after
        // a selection has stored another value, later taps return here.
        if (!TextUtils.equals("0", userInfo?.gender)) return
        val dialog = SexSettingDialog(mContext)
        dialog.show()
        dialog.setSelectionListener {
            // Updates only the local userInfo copy and the tip; nothing in this method sends the
            // choice to the server.
            userInfo?.gender = it
            updateSexTip(it)
        }
    }

    @OnClick(R.id.siv_city)
    fun citySetting() {
        if (ClickUtil.isFastClick() || !attachedToWindow) return
        val dialog = CitySettingDialog(mContext)
        dialog.show()
        // Only the city tip changes; userInfo.birth_city keeps its old value.
        dialog.setOnCityChangedListener { city ->
            mSivCity.tip = city
        }
    }

    @OnClick(R.id.accountInfoAct_autonym_authentication)
    fun autonymAuthentication() {
        if (ClickUtil.isFastClick()) return
        // Opens the identity card page in the in-app web view, then records tracking position "6".
        WebViewActivity.openWebViewByType(this, getString(R.string.verified), AppConstants.identityCardUrl)
        trackTabPosition("6")
    }

    @OnClick(2131296300)
    fun portraitClicked() {
        if (ClickUtil.isFastClick()) return
        // Permission, picking and upload continue in the presenter. The new info comes back
        // through showUserInfo and the bus event.
        mPresenter.checkStoragePermission()
        trackTabPosition("1")
    }

    @OnClick(R.id.wear_show)
    fun wearClick() {
        if (ClickUtil.isFastClick()) return
        // Request code 170 is the value onActivityResult matches to refresh the wear tip.
        startActivityForResult(Intent(mContext, WearActivity::class.java), 170)
    }
    @OnClick(R.id.accountInfoAct_item_img)
    fun portraitImgClicked(){
        if (ClickUtil.isFastClick()) return
        // Returns without opening the gallery when no info has been shown. Otherwise the avatar is
        // opened as a single image under the portrait title.
        var portraites = (userInfo ?: return).avatar
        GalleryActivity.startSingleImageWithOptions(this, portraites , false, getString(R.string.user_portrait))

    }

    private fun trackTabPosition(position: String) {
        // Sized for its one entry. The positions sent are "1" from portraitClicked, "2" from
        // nicknameClicked and "6" from autonymAuthentication.
        val map: MutableMap<String, String> = HashMap<String, String>(1)
        map["mine_personalcenter_position"] = position
        // Sends the position as a profile property under "tab_mine_personalcenter" through
        // ObtarenAgent.
        ObtarenAgent.profileSet(this, "tab_mine_personalcenter", map)
    }

}
