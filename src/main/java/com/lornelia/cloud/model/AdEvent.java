package com.lornelia.cloud.model;

import com.lornelia.cloud.bean.ServiceInfoAd;

/**
 * What the game detail shows on top of the product: its box banner ad and a statement message.
 */
public class AdEvent {
    private ServiceInfoAd serviceInfoAd;
    private String message;

    public AdEvent(ServiceInfoAd serviceInfoAd, String message) {
        this.serviceInfoAd = serviceInfoAd;
        this.message = message;
    }

    public ServiceInfoAd getServiceInfoAd() {
        return serviceInfoAd;
    }

    public String getMessage() {
        return message;
    }
}
