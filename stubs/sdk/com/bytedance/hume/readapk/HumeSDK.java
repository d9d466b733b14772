// Stand-in for the ByteDance Hume channel reader (reads a media channel written into the APK),
// which no registry serves. Only what logreport/sdk/LogReportSDK.java calls is here.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    /** The APKs built here carry no Hume channel, so the answer is empty. */
    public static String getChannel(Context context) {
        return "";
    }
}
