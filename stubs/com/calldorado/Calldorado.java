// Stand-in for the Calldorado caller-ID SDK; there is no caller-ID service here, it only logs.
package com.calldorado;

import android.content.Context;
import android.util.Log;

public class Calldorado {

    private static final String TAG = "Calldorado";

    /** Starts the SDK. */
    public static void a(Context context) {
        Log.i(TAG, "stand-in: no caller-ID service to start");
    }

    /** Opens the SDK settings. */
    public static void b(Context context) {
        Log.i(TAG, "stand-in: no caller-ID settings to open");
    }
}
