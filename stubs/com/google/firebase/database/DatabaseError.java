// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served): the
// in-memory tree never cancels a listener, so no instance is ever made; it only gives
// ValueEventListener.onCancelled its parameter type.
package com.google.firebase.database;

/**
 * Unlike the SDK's class, it offers no getMessage, getCode or toException.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
