/*
 * Has no fields or methods, so an instance holds no values.
 */
package com.lornelia.cloud.data.io.connect;

public class GetIpRes {
}
