/*
 * No fields or methods; an instance carries nothing to read.
 */
package com.lornelia.cloud.data.io.message;

public class MessageCenterRes {
}
