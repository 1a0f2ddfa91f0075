/*
 * Stand-in for the Facebook SDK: a link to share, with its title, description and image.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public class ShareLinkContent {

    private final Bundle fields;

    private ShareLinkContent(Bundle fields) {
        this.fields = fields;
    }

    /** The content as the share dialog passes it on. */
    public Bundle toBundle() {
        return new Bundle(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setImageUrl(Uri imageUrl) {
            fields.putString("image_url", String.valueOf(imageUrl));
            return this;
        }

        public Builder setContentTitle(String title) {
            fields.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            fields.putString("description", description);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            fields.putString("url", String.valueOf(contentUrl));
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(fields);
        }
    }
}
