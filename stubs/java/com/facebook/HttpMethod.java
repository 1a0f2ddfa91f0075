/*
 * Stand-in for the Facebook SDK: HTTP method of a GraphRequest.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST
}
