/*
 * Response carrying an operation type plus total, paid and free durations. op_type takes one of
 * the OP_TYPE constants below.
 */
package com.lornelia.cloud.data.io.connection

data class DurationCheckRes(
    val op_type: Int, // 操作类型，取值见 OP_TYPE_*
    val duration: Long,
    val pay_duration: Int = 0,
    val free_duration: Int = 0 // 免费的时长
) {
    companion object {
        // op_type 的取值
        const val OP_TYPE_1 = 1
        const val OP_TYPE_2 = 2
        const val OP_TYPE_3 = 3
    }
}
