/*
 * Stand-in for the Facebook SDK: the outcome type of the share dialog.
 */
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
