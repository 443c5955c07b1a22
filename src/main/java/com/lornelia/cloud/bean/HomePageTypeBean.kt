/*
 * Carries one nullable style type value for the home page.
 */
package com.lornelia.cloud.bean

data class HomePageTypeBean(
    val style_type: Int?,
)
