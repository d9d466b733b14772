// Stand-in for the MSA "miit_mdid" device-id (OAID) SDK, which no registry serves.
// Only what the project calls (HbSdk.java) is here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /** The real SDK loads its native part here; the stand-in has none to load. */
    public static void InitEntry(Context context) {
    }
}
