// Stands in for com.google.firebase.database.MutableData: the data a transaction reads and
// changes, at a path under the transaction's node. Changes stay in the transaction until it commits.
package com.google.firebase.database;

/**
 * Unlike Firebase's MutableData, this has no getValue, getKey or getChildren; a handler can only
 * count children and write.
 */
public class MutableData {

    /** The transaction's node, shared by every MutableData of it. */
    final Object[] root;
    private final String path;

    MutableData(Object[] root, String path) {
        this.root = root;
        this.path = path;
    }

    public long getChildrenCount() {
        return LocalServer.children(LocalServer.read(root[0], path)).size();
    }

    public MutableData child(String path) {
        return new MutableData(root, this.path + "/" + path);
    }

    public void setValue(Object value) {
        root[0] = LocalServer.with(root[0], LocalServer.keys(path), 0, ValueMapper.toNode(value));
    }
}
