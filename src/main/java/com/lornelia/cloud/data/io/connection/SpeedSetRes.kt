package com.lornelia.cloud.data.io.connection

data class SpeedSetRes (
  val list: List<ListResponse>?,
){
    /**
     * As an inner class, it needs an outer SpeedSetRes instance to be constructed.
     */
    inner class ListResponse {
        var resid = 0
        val select_idc: Int? = 0
        val title: String? = ""
    }
}
