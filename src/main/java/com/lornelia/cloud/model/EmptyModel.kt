/*
 * Class with no properties or methods; instances compare by identity.
 */
package com.lornelia.cloud.model

class EmptyModel
