/*
 * Adds no members to LoginReturn; it is a separate type with identical fields and behavior.
 */
package com.tordaro.sdk.model;

public class ThirdLogin extends LoginReturn {
}
