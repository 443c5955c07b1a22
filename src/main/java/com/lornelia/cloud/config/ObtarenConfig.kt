package com.lornelia.cloud.config

/**
 * Settings of the app's analytics (ObtarenAgent): the variant of the app its profile reports.
 */
object ObtarenConfig {
    var obtarenType: String = ""
}
