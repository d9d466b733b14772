package com.tordaro.sdk.model;

/**
 * Reply to a phone code request (and other replies that carry only the common fields).
 */
public class GetVerificationCodeResult extends BaseData {
}
