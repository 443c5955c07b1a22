package com.lornelia.cloud.data.io.connection

data class SpeedSetRes (
  val list: List<ListResponse>?,
){
    /**
     * As a nested class, it can be constructed without an outer SpeedSetRes instance.
     */
    class ListResponse {
        var resid = 0
        val select_idc: Int? = 0
        val title: String? = ""
    }
}
