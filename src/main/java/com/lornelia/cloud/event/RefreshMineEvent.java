package com.lornelia.cloud.event;

/**
 * No state at all; posting one is the whole message.
 */
public class RefreshMineEvent {
}
