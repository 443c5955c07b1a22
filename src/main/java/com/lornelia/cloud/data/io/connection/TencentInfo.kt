/*
 * Holds four nullable string fields, each defaulting to an empty string.
 */
package com.lornelia.cloud.data.io.connection

data class TencentInfo(
  val RequestId: String? = "",
  val Role: String? = "",
  val RoleNumber: String? = "",
  val ServerSession: String? = ""
)
