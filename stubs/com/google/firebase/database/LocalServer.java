// Stands in for the Firebase Realtime Database server: one in-memory tree for the whole process,
// and the listeners registered on its paths. Each change is followed by the events Firebase sends:
// value events for changed paths at, under or over the written one, and child added / changed /
// removed events, all posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class LocalServer {

    /** Firebase's key order: keys that are 32-bit integers first, by value; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    /**
     * A node is a String, Long, Double or Boolean leaf, or a TreeMap (KEY_ORDER) of child nodes that
     * is never empty; null means absent. Nodes are never changed once built: a write copies the maps
     * along its path, so a snapshot can keep any node it was given.
     */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    /** A value or child listener and the path it listens at. */
    private static final class Registration {
        final String path;
        final Object listener;

        Registration(String path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private LocalServer() {
    }

    static void reset() {
        root = null;
        registrations.clear();
    }

    static void set(String path, Object node) {
        Object oldRoot = root;
        root = with(root, keys(path), 0, node);
        for (Registration registration : new ArrayList<>(registrations)) {
            if (isAtOrUnder(registration.path, path) || isAtOrUnder(path, registration.path)) {
                changed(registration.listener, read(oldRoot, registration.path), read(root, registration.path));
            }
        }
    }

    static void readOnce(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(read(root, path));
        post(() -> listener.onDataChange(snapshot));
    }

    /**
     * Runs the handler on the data here as it stands and writes what it returns, with no other
     * write between, as the server commits a transaction; then tells the handler the outcome.
     */
    static void transact(String path, Transaction.Handler handler) {
        // Firebase may call doTransaction several times, on a background thread, while other
        // writes contend; here it runs once, synchronously on the caller's thread.
        MutableData data = new MutableData(new Object[]{read(root, path)}, "");
        Transaction.Result result = handler.doTransaction(data);
        set(path, result.data.root[0]);
        DataSnapshot snapshot = new DataSnapshot(read(root, path));
        // committed is always true and the error always null, since nothing here can contend or
        // fail; a real transaction can report false.
        post(() -> handler.onComplete(null, true, snapshot));
    }

    /** Registers a value or child listener; like Firebase, it first hears of the data already there. */
    static void listen(String path, Object listener) {
        registrations.add(new Registration(path, listener));
        if (listener instanceof ValueEventListener) readOnce(path, (ValueEventListener) listener);
        else changed(listener, null, read(root, path));
    }

    /** Stops a listener added at path from hearing of later changes there. */
    static void unlisten(String path, Object listener) {
        registrations.removeIf(registration -> registration.path.equals(path) && registration.listener == listener);
    }

    /** Tells one listener how the node at its path went from before to after. */
    private static void changed(Object listener, Object before, Object after) {
        if (Objects.equals(before, after)) return;
        if (listener instanceof ValueEventListener) {
            DataSnapshot snapshot = new DataSnapshot(after);
            post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
            return;
        }
        ChildEventListener childListener = (ChildEventListener) listener;
        Map<String, Object> oldChildren = children(before), newChildren = children(after);
        for (Map.Entry<String, Object> child : oldChildren.entrySet()) {
            if (!newChildren.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(child.getValue());
                post(() -> childListener.onChildRemoved(snapshot));
            }
        }
        String previousKey = null;
        for (Map.Entry<String, Object> child : newChildren.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getValue());
            String previous = previousKey;
            if (!oldChildren.containsKey(child.getKey())) {
                post(() -> childListener.onChildAdded(snapshot, previous));
            } else if (!oldChildren.get(child.getKey()).equals(child.getValue())) {
                post(() -> childListener.onChildChanged(snapshot, previous));
            }
            previousKey = child.getKey();
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /** The node at path under the given root, or null. ".info/connected" is always true here. */
    static Object read(Object node, String path) {
        if (path.equals(".info/connected")) return Boolean.TRUE;
        for (String key : keys(path)) {
            node = children(node).get(key);
        }
        return node;
    }

    /** A copy of node with value put at keys[i..]; maps left empty are dropped, as Firebase keeps no empty nodes. */
    static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        children.putAll(children(node));
        Object child = with(children.get(keys[i]), keys, i + 1, value);
        if (child == null) children.remove(keys[i]);
        else children.put(keys[i], child);
        return children.isEmpty() ? null : children;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** The keys of a "/"-separated path, without empty ones. */
    static String[] keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys.toArray(new String[0]);
    }

    private static boolean isAtOrUnder(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    /** The key's value if it is a 32-bit integer written plainly (no sign "+", no leading zeros), else null. */
    static Integer intKey(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
