package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA device-id SDK's IdSupplier (com.bun.miitmdid, not served): hands out the
 * device's ids.
 */
public interface IdSupplier {

    String getOAID();

    void shutDown();
}
