package com.tordaro.sdk.model;

/**
 * Reply to binding a phone number.
 */
public class BindPhoneResult extends BaseData {
}
