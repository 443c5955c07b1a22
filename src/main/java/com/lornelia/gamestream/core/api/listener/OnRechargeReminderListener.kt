/*
 * Callback for a recharge reminder result. It receives a success flag, a nullable wrapped
 * response, a message and a nullable error object.
 */
package com.lornelia.gamestream.core.api.listener

import com.lornelia.gamestream.core.io.ResponseBean
import com.lornelia.gamestream.core.io.connection.CommonErrRes
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes

interface OnRechargeReminderListener {
    fun onRechargeReminder(
        success: Boolean,
        rechargeReminderRes: ResponseBean<RechargeReminderRes>?,
        msg: String,
        errRes: CommonErrRes?
    )
}
