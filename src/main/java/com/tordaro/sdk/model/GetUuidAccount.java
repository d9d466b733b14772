package com.tordaro.sdk.model;

import java.util.List;

/**
 * The accounts the server knows for this device.
 */
public class GetUuidAccount extends BaseData {

    /**
     * Null until set, so check it before iterating; null and an empty list both mean no account.
     */
    private List<LoginInfo> lists;

    public List<LoginInfo> getLists() {
        return lists;
    }
}
