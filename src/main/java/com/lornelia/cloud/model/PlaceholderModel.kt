/*
 * Memberless class that carries no data; equality is by identity.
 */
package com.lornelia.cloud.model

class PlaceholderModel
