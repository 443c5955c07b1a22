/*
 * Groups the text and limit values with two TestNetworkLatencyLevel parameters; every field is
 * required and non-null.
 */
package com.lornelia.cloud.data.io.connection

data class TestNetworkInfoExtra  (
  val explainCon: String,
  val excellent: Int,
  val medium: Int,
  var max_idc: Int,
  var delay_param: TestNetworkLatencyLevel,
  var netWork_param: TestNetworkLatencyLevel)
