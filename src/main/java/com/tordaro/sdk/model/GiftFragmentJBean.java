/*
 * Holds a list of GiftDatas next to the common reply fields.
 */
package com.tordaro.sdk.model;

import java.util.List;

/**
 * The gift bag list.
 */
public class GiftFragmentJBean extends BaseData {

    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}
