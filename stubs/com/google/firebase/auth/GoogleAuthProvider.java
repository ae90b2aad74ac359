// Stand-in for Firebase Authentication's GoogleAuthProvider (see FirebaseAuth).
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** accessToken is not used: the ID token names the account. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
