package com.lornelia.cloud.app.serviceinfo.newserviceinfo.model;

/**
 * An event of the queue for a cloud PC, as the game detail page receives it.
 */
public class QueueStateEvent {
}
