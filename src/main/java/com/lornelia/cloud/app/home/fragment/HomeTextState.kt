/*
 * Mutable holder for one text value, empty by default.
 */
package com.lornelia.cloud.app.home.fragment

class HomeTextState(var value: String = "")
