/*
 * Checks that saveRanking stores an entry under LINK_TO_8/ranking keyed by the device's
 * ANDROID_ID, writes nothing when that id is empty, and counts the rating countdown down.
 */
package com.garvonor.number49;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ranking.RankingEntry;

public class LauncherRankingTest extends LauncherTestSupport {
    private RankingEntry stored;

    @Test
    public void saveRankingWritesUnderDeviceIdAndCountsRatingDown() {
        prefs().edit().putInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 5).commit();
        // Clears the ranking node first, so the empty-id case can show that nothing was written.
        FirebaseDatabase.getInstance().getReference().child("LINK_TO_8/ranking").setValue(null);
        AndroidLauncher launcher = launch();
        RankingEntry entry = new RankingEntry();
        entry.numScore = 9;
        entry.totalScore = 1234;

        // With an empty ANDROID_ID the save leaves the ranking node empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        launcher.saveRanking(entry);
        assertNull(read("LINK_TO_8/ranking"));

        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        launcher.saveRanking(entry);
        RankingEntry saved = read("LINK_TO_8/ranking/device-7");
        // The test never sets id; the launcher fills it with the device id.
        assertEquals("device-7", saved.id);
        assertEquals(9, saved.numScore);
        assertEquals(1234, saved.totalScore);
        // Only the second save wrote anything, yet the countdown fell from 5 to 3, so each call
        // counts down whether or not it writes.
        assertEquals(3, prefs().getInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 0));
    }

    private RankingEntry read(String path) {
        stored = null;
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored = snapshot.getValue(RankingEntry.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // stored holds a value only if the listener ran before this return.
        return stored;
    }
}
