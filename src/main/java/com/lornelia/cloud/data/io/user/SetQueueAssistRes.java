/*
 * Declares nothing, so an instance holds no data.
 */
package com.lornelia.cloud.data.io.user;

public class SetQueueAssistRes {
}
