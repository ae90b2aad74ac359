// Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): the result of a sign-in,
// of which the app reads nothing.
package com.google.firebase.auth;

public interface AuthResult {
}
