// Stand-in for the MSA "miit_mdid" device-id (OAID) SDK, which no registry serves.
// Only what the project's MDIDHelper calls is here.
package com.bun.miitmdid.core;

/**
 * The ids a device-id service gives.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
