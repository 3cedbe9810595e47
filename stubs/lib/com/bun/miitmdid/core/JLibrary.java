package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-id SDK's JLibrary (com.bun.miitmdid, not served). The real one loads
 * the SDK's native library; this stand-in has none to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
