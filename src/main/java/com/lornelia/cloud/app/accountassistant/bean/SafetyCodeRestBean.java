/*
 * Declares an empty type with no fields or methods.
 */
package com.lornelia.cloud.app.accountassistant.bean;

public class SafetyCodeRestBean {
}
