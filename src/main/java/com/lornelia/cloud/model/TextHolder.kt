package com.lornelia.cloud.model

/**
 * A simple class holding a non-nullable string value.
 */
class TextHolder(val value: String)
