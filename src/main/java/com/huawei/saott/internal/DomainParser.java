/*
 * Runs on TaskRunner, walking every component's flows in order, resolving each destination and
 * storing the address strings on the flow itself, then handing the flat list of all flows to
 * onSuccess. The callback runs on that worker thread.
 */
package com.huawei.saott.internal;

import com.huawei.saott.model.FlowProperty;
import com.huawei.saott.model.MediaComponent;
import com.huawei.saott.util.Logger;
import com.huawei.saott.util.TaskRunner;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Resolves every flow's destination on a worker thread and fills its ips; an address stands for
 * itself. One domain that fails to resolve fails the whole parse.
 */
public class DomainParser {

    public static void parseDomains(final ArrayList<MediaComponent> mediaComponents, final DomainParseCallback callback) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<FlowProperty> flows = new ArrayList<>();
                try {
                    for (MediaComponent component : mediaComponents) {
                        for (FlowProperty flow : component.getFlowProperties()) {
                            // A literal IPv4 or IPv6 address comes back without a DNS lookup; a
                            // name that does not resolve throws UnknownHostException, caught
                            // below.
                            InetAddress[] addresses = InetAddress.getAllByName(flow.getDestinationIPAddress());
                            String[] ips = new String[addresses.length];
                            for (int i = 0; i < addresses.length; i++) {
                                ips[i] = addresses[i].getHostAddress();
                            }
                            // The input FlowProperty objects are changed in place, so flows
                            // resolved before a failure keep their ips even though onFailure is
                            // reported.
                            flow.setIps(ips);
                            flows.add(flow);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("DomainParser", "parse failed: " + e.getMessage());
                    // Flows collected so far are dropped; onFailure carries no detail, only the
                    // log holds the message.
                    callback.onFailure();
                    return;
                }
                callback.onSuccess(flows);
            }
        });
    }
}
