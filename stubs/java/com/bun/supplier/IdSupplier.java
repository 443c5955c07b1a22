/*
 * Stand-in for the MSA device-id SDK (com.bun.supplier, not served): the supplier of the device ids.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
