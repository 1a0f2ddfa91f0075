/*
 * Stand-in for the Facebook SDK: how the login dialog signs in.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, WEB_ONLY
}
