/*
 * Carries one non-null c_id string, which must be supplied on construction.
 */
package com.lornelia.cloud.data.io.connection

data class ServerSwitchRes(
  val c_id: String
)
