package com.lornelia.cloud.app.accountinfo.modifynickname

import com.lornelia.cloud.mvp.view.BaseView

/**
 * Links the nickname screen to its presenter: changeNickname2 requests a change, and
 * onNicknameSaved reports completion.
 */
interface ModifyNicknameContract {
    interface Presenter {
        fun changeNickname2(oldNickname: String?, newNickname: String?)
    }

    interface View2 : BaseView {
        fun onNicknameSaved()
    }
}
