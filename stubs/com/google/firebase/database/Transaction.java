// Stands in for com.google.firebase.database.Transaction: the handler that DatabaseReference's
// runTransaction runs on the data as it stands, and the result it gives back.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** The data that a successful transaction writes. */
    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    /**
     * There is no Transaction.abort(), unlike Firebase, so every transaction here commits.
     */
    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
