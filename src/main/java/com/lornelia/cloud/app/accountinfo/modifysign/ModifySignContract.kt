package com.lornelia.cloud.app.accountinfo.modifysign

import com.lornelia.cloud.mvp.view.BaseView

/**
 * Links the signature screen to its presenter: changeSignature requests a change, and onSignSaved
 * reports completion.
 */
interface ModifySignContract {
    interface Presenter {
        fun changeSignature(oldSignature: String?, newSignature: String?)
    }

    interface View2 : BaseView {
        fun onSignSaved()
    }
}
