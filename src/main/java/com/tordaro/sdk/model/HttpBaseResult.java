package com.tordaro.sdk.model;

/**
 * A reply with only the common fields.
 */
public class HttpBaseResult extends BaseData {
}
