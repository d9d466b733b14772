/*
 * Plugin contract of type 4 whose share method sends content described by ShareParams.
 */
package com.tordaro;

public interface ShareInterface extends Plugin {
	public final static int PLUGIN_TYPE = 4;

	void share(ShareParams shareParams);
}
