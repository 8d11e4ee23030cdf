// Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database is not served):
// told by FirebaseDatabase's in-memory tree about the value at the path it listens to.
package com.google.firebase.database;

import androidx.annotation.NonNull;

/**
 * In this stub onCancelled is never called, unlike the SDK, which calls it when a read is denied.
 */
public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
