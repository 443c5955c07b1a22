/*
 * Receives the outcome of DomainParser.parseDomains, on its worker thread.
 */
package com.huawei.saott.internal;

import com.huawei.saott.model.FlowProperty;

import java.util.ArrayList;

public interface DomainParseCallback {
    void onFailure();

    void onSuccess(ArrayList<FlowProperty> flowProperties);
}
