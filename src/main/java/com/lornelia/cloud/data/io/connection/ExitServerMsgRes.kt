/*
 * Response giving free minutes, a refund amount and an operation type code.
 */
package com.lornelia.cloud.data.io.connection

data class ExitServerMsgRes(
    val free_minutes: Int,
    val refund_money: Int,
    val op_type: Int // 操作类型
)
