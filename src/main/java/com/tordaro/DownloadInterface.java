/*
 * Declares the download plugin contract, plugin type 6, with one download method.
 */
package com.tordaro;

public interface DownloadInterface extends Plugin{
    public final static int PLUGIN_TYPE = 6;

    public void download(String url, boolean isForce, boolean isEssential);
}
