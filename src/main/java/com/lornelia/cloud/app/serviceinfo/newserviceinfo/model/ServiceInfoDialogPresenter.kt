/*
 * Declares a presenter with no members of its own beyond QueueStateEvent.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo.model

class ServiceInfoDialogPresenter : QueueStateEvent()
