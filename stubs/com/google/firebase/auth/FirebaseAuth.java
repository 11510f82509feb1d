// Stands in for Firebase Authentication (com.google.firebase:firebase-auth). There is no sign-in
// server here: anonymous sign-in succeeds at once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** A completed, successful sign-in. */
    public Task<AuthResult> signInAnonymously() {
        // No getCurrentUser exists here, unlike Firebase; no user is kept.
        return Tasks.forResult(new AuthResult() {
        });
    }
}
