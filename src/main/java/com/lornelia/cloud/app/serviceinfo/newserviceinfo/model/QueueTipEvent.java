package com.lornelia.cloud.app.serviceinfo.newserviceinfo.model;

/**
 * The queue was left; its tip is to be updated.
 */
public class QueueTipEvent extends QueueStateEvent {
}
