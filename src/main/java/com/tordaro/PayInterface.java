/*
 * Plugin contract of type 2 whose pay method starts a payment described by PayParams.
 */
package com.tordaro;

public interface PayInterface extends Plugin {
	int PLUGIN_TYPE = 2;

	void pay(PayParams payParam);
}
