/*
 * Envelope whose payload is an object with one string, partner_data, reached through
 * getData().getPartner_data(); getData stays null unless a payload is set.
 */
package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 合作商消费确认的结果
 */
public class PartnerConsumeConfirmRes extends ResponseBean<PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse> {

    public static class PartnerConsumeConfirmResponse implements INoProguard {
        private String partner_data;

        public String getPartner_data() {
            return partner_data;
        }
    }
}
