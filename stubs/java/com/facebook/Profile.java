/*
 * Stand-in for the Facebook SDK: the signed-in user's profile. Links point at the Graph server
 * of GraphRequest.getGraphUrl().
 */
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /**
     * Notifies trackers synchronously on every call, even null to null, whereas the SDK broadcasts
     * only an actual change.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getLinkUri() {
        return Uri.parse(GraphRequest.getGraphUrl() + "/" + id);
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(GraphRequest.getGraphUrl() + "/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
