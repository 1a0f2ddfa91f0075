package com.ixraro.isdk.mbi.callback;

/**
 * Called once MBI init has uploaded the log files left from earlier runs.
 */
public interface MBICallBack {

    void onFinished();
}
