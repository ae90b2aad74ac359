// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here). No
// sign-in service is rebuilt: a Google credential signs in the account its ID token names (the
// token's claims are read, not verified), and the user is kept in memory until signOut.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims;
        try {
            String[] parts = credential.idToken == null ? new String[0] : credential.idToken.split("\\.");
            if (parts.length < 2) throw new JSONException("not a JWT");
            claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed", e));
        }
        String uid = claims.optString("sub");
        if (uid.isEmpty()) return Tasks.forException(new FirebaseException("The ID token names no account"));
        String photo = claims.optString("picture", null);
        FirebaseUser user = new FirebaseUser(uid, claims.optString("name", null), claims.optString("email", null),
                photo == null ? null : Uri.parse(photo));
        synchronized (this) {
            currentUser = user;
        }
        // The task is already complete when returned; in Firebase it completes later, once the
        // sign-in service answers.
        return Tasks.forResult(new AuthResult() {});
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
