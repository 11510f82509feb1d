// Stands in for com.google.firebase.database.DatabaseReference: a path in the in-memory tree
// (LocalServer). Writes change the tree at once and return a completed Task; listeners are called
// on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Locale;

public class DatabaseReference {

    private static long lastPushMillis, pushCount;

    private final String path;

    DatabaseReference(String path) {
        this.path = String.join("/", LocalServer.keys(path));
    }

    /**
     * Unlike Firebase, which throws on keys containing '.', '#', '$', '[' or ']', this accepts any
     * path text.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    /** A child with a new key; keys made later sort after keys made earlier, as Firebase's do. */
    public DatabaseReference push() {
        long now = Math.max(System.currentTimeMillis(), lastPushMillis);
        pushCount = now == lastPushMillis ? pushCount + 1 : 0;
        lastPushMillis = now;
        // Firebase's push keys end in random characters; these are all digits: a dash, 13 digits
        // of millis, then the counter, so now=5 with count 2 gives -0000000000005000002.
        return child(String.format(Locale.ROOT, "-%013d%06d", now, pushCount));
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The reference one level up; null for the root. */
    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(path.substring(0, Math.max(path.lastIndexOf('/'), 0)));
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** Stores the value here, replacing what was here; null removes it. */
    public Task<Void> setValue(Object value) {
        LocalServer.set(path, ValueMapper.toNode(value));
        return Tasks.forResult(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        LocalServer.transact(path, handler);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        LocalServer.readOnce(path, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LocalServer.listen(path, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        LocalServer.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LocalServer.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        LocalServer.unlisten(path, listener);
    }
}
