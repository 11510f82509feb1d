// Stands in for com.google.firebase.database.DatabaseError. The in-memory tree has no rules or
// network to fail, so no listener is ever cancelled and none is made; the app only names the type.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
