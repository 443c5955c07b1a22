package com.lornelia.cloud.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * GsonUtils
 *
 * A collection of utility functions for interacting with the Gson library.
 */
object GsonUtils {

    /**
     * Lazy initialization for the Gson instance.
     * This ensures the Gson object is initialized only when first accessed.
     */
    private val gsonLazy = lazy { Gson() }

    /**
     * Public access to the singleton Gson instance.
     */
    val gson: Gson by gsonLazy

    /**
     * Converts a JSON string into a T object.
     * @param T The type to which the JSON string should be converted.
     * @param json The JSON string to be parsed.
     * @return An instance of T, or null if an error occurs during deserialization.
     */
    @JvmStatic
    inline fun <reified T> fromJson(json: String?): T? {
        // A null json gives null. Any Throwable, including malformed JSON, also gives null.
        return try {
            // The anonymous TypeToken keeps generic arguments such as List<Foo>, which reified T
            // makes possible here.
            gson.fromJson(json, object : TypeToken<T>() {}.type)
        } catch (e: Throwable) {
            // Returns null when parsing fails
            null
        }
    }

    /**
     * Converts a generic object into a JSON string representation.
     * @param obj The object (can be any class) to be converted.
     * @return The JSON string representation of the object.
     */
    fun toJson2(obj: Any?): String {
        // A null obj becomes the text "null".
        return gson.toJson(obj)
    }
}
