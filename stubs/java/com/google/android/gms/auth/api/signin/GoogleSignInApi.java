/*
 * Stand-in for Google Play services: Google sign-in. getSignInIntent is the activity
 * "com.google.android.gms.auth.SIGN_IN"; the user's side answers with the extras "id", "name" and
 * "token", or an "error" extra.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.hasExtra("error") || !data.hasExtra("id")) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("name"), data.getStringExtra("token")));
    }

    public void signOut(GoogleApiClient client) {
        Log.i("GoogleSignInApi", "signOut");
    }
}
