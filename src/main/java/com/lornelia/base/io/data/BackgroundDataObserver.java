package com.lornelia.base.io.data;

import java.util.HashMap;

/**
 * Listens to data that arrives in the background, such as push messages from a web socket. The
 * status says what happened (see AbstractWebSocketHandleStub: 0 open, 1 closed, 2 message,
 * 3 failure); preRefresh comes right before refresh.
 */
public interface BackgroundDataObserver {

    void preRefresh(int status);

    void refresh(int status, HashMap<String, Object> data);
}
