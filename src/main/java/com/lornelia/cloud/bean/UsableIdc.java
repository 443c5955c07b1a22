/*
 * Declares neither fields nor methods; only the type is defined.
 */
package com.lornelia.cloud.bean;

public class UsableIdc {
}
