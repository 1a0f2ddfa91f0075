/*
 * Stand-in for the Facebook SDK: the body the Graph server answered, null when none came.
 */
package com.facebook;

public class GraphResponse {

    private final String rawResponse;

    public GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
