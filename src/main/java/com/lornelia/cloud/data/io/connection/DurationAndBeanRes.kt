/*
 * Response holding totals of beans consumed and duration used, defaulting to zero.
 */
package com.lornelia.cloud.data.io.connection

data class DurationAndBeanRes(
    val total_bean: Int = 0, // 已消耗哆啦豆
    val total_duration: Int = 0 // 已用总时长
)
