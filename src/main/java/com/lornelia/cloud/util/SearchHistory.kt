package com.lornelia.cloud.util

import com.lornelia.dlbaselib.util.JsonUtils

/**
 * Object for managing search/history list using SharedPrefs.
 */
object SearchHistory {
    /**
     * Retrieves the stored history of search keywords.
     * @return ArrayList<String>
     */
    val history: ArrayList<String>
        get() {
            val value = SharedPrefs.getValue("history_search", "")
            // A null parse result becomes an empty list.
            val history = JsonUtils.parseStringList(value) ?: ArrayList()

            return history
        }

    /**
     * Sets the history of search keywords.
     * @param history 历史数据
     */
    fun setHistory(history: List<String>?) {
        val list = history ?: ArrayList()
        val value: String = JsonUtils.toJson(list)
        SharedPrefs.putValue("history_search", value)
    }

    /**
     * Adds a new keyword to the history list (most recent first),
     * removing duplicates and storing the result.
     * @param str 新字符串
     */
    fun addHistory(str: String) {
        val strs = this.history
        strs.add(0, str)
        // distinct keeps the first occurrence, so a repeated keyword moves to the front: [b, a]
        // plus a stores [a, b]. The list grows without a size limit.
        val value = JsonUtils.toJson(strs.distinct())
        SharedPrefs.putValue("history_search", value)
    }
}
