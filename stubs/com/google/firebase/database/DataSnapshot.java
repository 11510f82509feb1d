// Stands in for com.google.firebase.database.DataSnapshot: the data at one path of the in-memory
// tree at the moment of an event. It never changes afterwards.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {

    /** A tree node: a String, Long, Double or Boolean, a map of child nodes, or null when absent. */
    private final Object node;

    /**
     * Unlike Firebase's DataSnapshot, this one keeps no key, reference or child access; getKey,
     * getRef and child are absent.
     */
    DataSnapshot(Object node) {
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    /** The data as plain Java: String, Long, Double, Boolean, HashMap, or ArrayList for children "0".."n". */
    public Object getValue() {
        return ValueMapper.toPlain(node);
    }

    /** The data as the given type: String, Boolean, Integer, Long, Double, or a class with a public no-argument constructor and setters. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(ValueMapper.toType(ValueMapper.toPlain(node), valueType));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Object child : LocalServer.children(node).values()) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }

    public long getChildrenCount() {
        return LocalServer.children(node).size();
    }
}
