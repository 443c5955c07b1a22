/*
 * Success delivers a PartnerConsumeConfirmRes and failure a DLFailLog; implement the failure
 * method under its name exactly as spelled.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;

/**
 * 合作商消费确认
 */
public interface OnPartnerConsumeConfirmListener {
    void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes baseRes);

    void onPartnerConsumeConfirmFialed(DLFailLog failLog);
}
