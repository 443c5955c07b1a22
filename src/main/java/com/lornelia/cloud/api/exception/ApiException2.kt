/*
 * Exception that carries an integer code next to its message, so callers can branch on the code
 * instead of the message text. The companion holds known code values as compile-time constants to
 * compare against code. The constructor accepts any Int, not only these values.
 */
package com.lornelia.cloud.api.exception

/**
 * Exception carrying an API error code.
 */
class ApiException2(val code: Int, message: String?) : Exception(message) {
    /**
     * Constants are not in numeric order, so look values up by name rather than by position.
     */
    companion object {
        const val ERROR_100024 = 100024
        const val ERROR_100025 = 100025
        const val ERROR_100026 = 100026
        const val ERROR_100027 = 100027
        const val ERROR_100028 = 100028
        const val ERROR_100029 = 100029
        const val ERROR_100030 = 100030
        const val ERROR_100031 = 100031
        const val ERROR_100032 = 100032
        const val ERROR_100033 = 100033
        const val ERROR_100035 = 100035
        /**
         * Alias with the same value as ERROR_100035, so a check against either constant matches
         * the same exceptions.
         */
        const val ERROR_100035_DUP = ERROR_100035
        const val ERROR_200002 = 200002
        const val ERROR_100037 = 100037
        const val ERROR_200003 = 200003
        const val ERROR_100300 = 100300
        const val ERROR_100039 = 100039
        const val ERROR_100040 = 100040
        const val ERROR_200000 = 200000
        const val ERROR_200001 = 200001
        /**
         * ERROR_102 is the only value here below 100000.
         */
        const val ERROR_102 = 102
        const val ERROR_100000 = 100000
        const val ERROR_100001 = 100001
        const val ERROR_100002 = 100002
        const val ERROR_100003 = 100003
        const val ERROR_100004 = 100004
        const val ERROR_100005 = 100005
        const val ERROR_100006 = 100006
        const val ERROR_100007 = 100007
        const val ERROR_100008 = 100008
        const val ERROR_100009 = 100009
        const val ERROR_100010 = 100010
        const val ERROR_100011 = 100011
        const val ERROR_100012 = 100012
        const val ERROR_100013 = 100013
        const val ERROR_100014 = 100014
        const val ERROR_100015 = 100015
        const val ERROR_100016 = 100016
        const val ERROR_100017 = 100017
        const val ERROR_100018 = 100018
        const val ERROR_100019 = 100019
        const val ERROR_100020 = 100020
        const val ERROR_100021 = 100021
        const val ERROR_100022 = 100022
        const val ERROR_100023 = 100023
    }
}
