/*
 * Stand-in for the Facebook SDK: the outcome of a login, game request or share dialog.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
