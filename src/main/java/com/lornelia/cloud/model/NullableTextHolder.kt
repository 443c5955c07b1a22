package com.lornelia.cloud.model

/**
 * A simple class holding a nullable string value.
 */
class NullableTextHolder(val value: String?)
