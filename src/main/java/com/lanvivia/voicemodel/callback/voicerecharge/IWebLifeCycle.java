package com.lanvivia.voicemodel.callback.voicerecharge;

/** Events of a web page opened for a purchase: the order finished, the page loaded. */
public interface IWebLifeCycle {
    void getOrderFinish(String orderId);

    void onPageFinish();
}
