/*
 * Empty class with no fields or methods.
 */
package com.tordaro.sdk;

public class FcmManager {

}
