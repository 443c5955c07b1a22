package com.lornelia.cloud.extensions

import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.StringUtils
import com.lornelia.dlbaselib.util.JsonUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Extension utilities for Object/Any operations
 */
object ObjectUtils {

    /**
     * Check if an object is empty (null, empty string, empty list, etc.)
     */
    @JvmStatic
    fun Any?.isEmpty2(): Boolean {
        // Only the listed types can be empty; any other non-null value, such as a number or
        // Boolean, always counts as non-empty.
        return when (this) {
            null -> true
            is CharSequence -> StringUtils.isEmpty(this)
            is List<*> -> ListUtils.isEmpty(this)
            is JSONObject -> this.length() < 1
            is JSONArray -> this.length() < 1
            is Map<*, *> -> this.isEmpty()
            is Set<*> -> this.isEmpty()
            else -> false
        }
    }

    /**
     * Check if an object is not empty
     */
    @JvmStatic
    fun Any?.isNotEmpty2(): Boolean = !this.isEmpty2()

    @JvmStatic
    fun isEmpty(any: Any?): Boolean = any.isEmpty2()

    @JvmStatic
    fun isNotEmpty(any: Any?): Boolean = !any.isEmpty2()

    /**
     * Convert object to JSON string representation
     */
    @JvmStatic
    fun Any?.toJsonString(): String {
        return JsonUtils.toJson(this)
    }
}
