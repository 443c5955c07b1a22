/*
 * Queue-state event carrying a mutable initialization-success flag that starts as false.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.tencent

import com.lornelia.cloud.app.serviceinfo.newserviceinfo.model.QueueStateEvent

class TcgSdkInitEvent(var isInitSuccess: Boolean = false) : QueueStateEvent()
