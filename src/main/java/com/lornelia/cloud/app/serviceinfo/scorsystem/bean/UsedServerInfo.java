/*
 * An empty bean type; it holds no fields or methods.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem.bean;

public class UsedServerInfo {
}
