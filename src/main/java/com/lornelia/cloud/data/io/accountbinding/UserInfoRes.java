/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.lornelia.cloud.data.io.accountbinding;

public class UserInfoRes {
}
