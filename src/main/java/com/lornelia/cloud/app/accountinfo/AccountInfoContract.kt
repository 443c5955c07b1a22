/*
 * Pairs the account screen's view, which renders a UserInfo, with a presenter that loads it and
 * checks storage permission.
 */
package com.lornelia.cloud.app.accountinfo

import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.mvp.view.BaseView

interface AccountInfoContract {
    interface ContractView : BaseView {
        fun showUserInfo(info: UserInfo?)
    }
    interface ContractPresenter {
        fun loadUserInfo()
        fun checkStoragePermission()
    }
}
