/*
 * Wraps an optional ServiceInfoBean with a game type, access key fields and package name, each
 * defaulting to zero or empty.
 */
package com.lornelia.cloud.bean

data class ServiceInfo2(val info: ServiceInfoBean?, val game_type: Int = 0, val accessKeyId: String = "", val accessKey: String = "", val pkgName: String = "")
