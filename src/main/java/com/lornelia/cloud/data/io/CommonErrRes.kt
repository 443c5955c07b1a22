package com.lornelia.cloud.data.io

/**
 * 通用的错误接口返回
 *
 * @property code Int
 * @property msg String
 */
data class CommonErrRes(
    val code: Int,
    val msg: String
)
