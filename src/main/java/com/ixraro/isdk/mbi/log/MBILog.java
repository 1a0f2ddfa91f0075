/*
 * Logs MBI messages under the tag MBI through one shared instance; debug lines depend on setDebug,
 * while errors are always written.
 */
package com.ixraro.isdk.mbi.log;

import android.util.Log;

public class MBILog {
    private static final String TAG = "MBI";
    private static MBILog instance = new MBILog();
    /**
     * False until setDebug is called, so d writes nothing before MBI init sets the flag.
     */
    private boolean debug;

    private MBILog() {

    }

    public static MBILog getInstance() {
        return instance;
    }

    /**
     * Debug lines are written only in MBI debug mode.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void e(Exception e) {
        // A null exception message is logged as the text "null", with the stack trace attached.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
