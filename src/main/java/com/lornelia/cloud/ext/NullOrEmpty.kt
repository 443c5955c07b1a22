package com.lornelia.cloud.ext

/** True when the collection is neither null nor empty. */
fun Collection<*>?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

/** True when the text is neither null nor empty. */
fun CharSequence?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()
