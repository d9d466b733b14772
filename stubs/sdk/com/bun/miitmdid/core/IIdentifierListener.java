// Stand-in for the MSA "miit_mdid" device-id (OAID) SDK, which no registry serves.
// Only what the project's MDIDHelper calls is here.
package com.bun.miitmdid.core;

/**
 * Answer of {@link MdidSdkHelper#InitSdk}; the supplier is null when the device gives no ids.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
