// Stands in for the Firebase Realtime Database client (com.google.firebase:firebase-database).
// There is no server here: every reference reads and writes one in-memory tree shared by the whole
// process (LocalServer), so activities in one process meet through it as devices meet through Firebase.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** Empties the tree and drops every listener, so one test does not see another's data. */
    public static void resetForTests() {
        LocalServer.reset();
    }
}
