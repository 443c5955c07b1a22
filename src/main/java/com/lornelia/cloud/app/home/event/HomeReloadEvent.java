package com.lornelia.cloud.app.home.event;

/**
 * Asks the home feed to load its modules again.
 */
public class HomeReloadEvent {
}
