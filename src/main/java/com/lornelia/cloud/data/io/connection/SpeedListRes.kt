/*
 * Models a list response in which each resource holds its list of areas, plus an optional extra
 * block with thresholds and parameters. IdcListResponse entries order themselves by queue size
 * first and delay second, so sorting a list puts short queues, then low latency, first. An area
 * with no delay value sorts after areas that have one in the same queue band.
 */
package com.lornelia.cloud.data.io.connection

import android.text.TextUtils

data class SpeedListRes (
    val list: ArrayList<ListResponse>?,
    val extra: ExtraResponse?
) {
    /**
     * Nested, not inner, so it can be built without a SpeedListRes; idc_list holds its areas.
     */
    class ListResponse {
        val name: String? = ""
        val resource_code: String? = ""
        var resid = 0
        var idc_list: List<IdcListResponse>? = null
        val config_desc: String? = ""
    }

    /**
     * 区域(机房)信息
     */
    class IdcListResponse() : Comparable<IdcListResponse> {
        /**
         * Three level constants in order; smaller values stand for lower latency, as their labels
         * say.
         */
        companion object {
            val LEVEL_EXCELLENT = 1    //极速
            val LEVEL_GOOD = 2         //良好
            val LEVEL_NORMAL = 3       //一般
        }

        var resId: String? = ""                         //区域id
        var is_default = false                          //是否默认
        val ip: String? = ""                            //ip Host
        val port: Int? = 0                              //端口
        var ping_ip: String? = ""                       //用户公网ip
        var idc_id = 0                                  //idc id
        val title: String? = ""                         //区域名称
        var queue_num: Int? = 0                         //队列数
        val expqueue_num: Int? = 0                      //期队列数
        val feequeue_num: Int? = 0                      //付费队列数
        var level: Int? = 0                             //网络延迟等级
        var netFluctuate: Double? = 0.0                 //网络波动
        var delay: String? = ""                         //延时(ms)

        /**排序相关-----------------------------------------------------------------------------------------*/
        // 延时为空的排在最后
        private fun compareDelay(o1: Any?): Int {
            val server: IdcListResponse = o1 as IdcListResponse
            val otherDelay: Int
            val myDelay: Int
            // A null or empty delay counts as Int.MAX_VALUE; a non-numeric delay makes parseInt
            // throw NumberFormatException.
            otherDelay = if (!TextUtils.isEmpty(server.delay)) Integer.parseInt(server.delay!!) else Int.MAX_VALUE
            myDelay = if (!TextUtils.isEmpty(delay)) Integer.parseInt(delay!!) else Int.MAX_VALUE
            // Example: delay "40" against an empty delay gives 40 - Int.MAX_VALUE, a negative
            // value, so this entry comes first.
            return myDelay - otherDelay
        }

        // 同一队列区间内按延时排序，否则按队列数排序
        override operator fun compareTo(other: IdcListResponse): Int {
            val otherQueueNum = other.queue_num
            val myNum = queue_num
            // Queue counts fall into three bands: 5 or less, 6 to 30, and over 30. Two entries in
            // the same band compare by delay, so queue 3 with delay "80" against queue 4 with
            // delay "20" gives 60, and the other entry sorts first.
            if (myNum!! <= 5) {
                if (otherQueueNum!! <= 5) {
                    return compareDelay(other)
                }
            }
            if (myNum > 5 && myNum <= 30) {
                if (otherQueueNum!! > 5 && otherQueueNum <= 30) {
                    return compareDelay(other)
                }
            }
            if (myNum > 30) {
                if (otherQueueNum!! > 30) {
                    return compareDelay(other)
                }
            }
            // Entries in different bands compare by raw queue difference, so queue 3 against queue
            // 12 gives -9. A null queue_num on either side throws.
            return myNum - otherQueueNum!!
        }

        /**
         * Sets only the fields that sorting and level use; the val fields keep their defaults.
         */
        constructor(id: Int, delay: String, level: Int, netFluctuate: Double, queueNum: Int) : this() {
            idc_id = id
            this.delay = delay
            this.netFluctuate = netFluctuate
            queue_num = queueNum
            this.level = level
        }
    }

    /**
     * 网络波动等级
     */
    inner class NetworkParamResponse {
        /**
         * Declared inner, so creating one needs an enclosing SpeedListRes instance.
         */
        val inferior  //劣
                : Int? = 0
    }

    /**
     * 网络延迟 参数
     */
    inner class DelayParamResponse {
        val grand  //极速
                : Int? = 0
        val good  //良好
                : Int? = 0
        val general  //一般
                : Int? = 0
    }

    inner class ExtraResponse {
        val explainCon: String? = ""
        val grand: Int? = 0 // 极速
        val good: Int? = 0 // 良好
        val max_idc: Int? = 0 // 获取最大区域个数的支持
        var delay_param: DelayParamResponse? = null
        var network_param: NetworkParamResponse? = null
    }

}
