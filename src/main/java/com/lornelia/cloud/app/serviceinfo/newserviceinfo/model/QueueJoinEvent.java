package com.lornelia.cloud.app.serviceinfo.newserviceinfo.model;

/**
 * The user joined the queue.
 */
public class QueueJoinEvent extends QueueStateEvent {
}
