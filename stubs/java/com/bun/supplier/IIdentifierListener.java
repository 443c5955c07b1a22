/*
 * Stand-in for the MSA device-id SDK (com.bun.supplier, not served): the listener of the id lookup.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
