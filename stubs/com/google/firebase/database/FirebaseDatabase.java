// Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database is not served):
// one in-memory tree per process, nothing leaves the machine. The tree holds nested maps and
// leaf values (String, Boolean, Long, Double); DatabaseReference writes it, DataSnapshot reads it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK, getInstance needs no initialized FirebaseApp, and every set above or below a
 * listener's path calls it again even when its value is unchanged, where the SDK raises events
 * only on real changes.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Object[]> listeners = new ArrayList<>(); // {path, ValueEventListener}

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Replaces the node at path (null removes it), then tells every listener above or below it. */
    void set(List<String> path, Object value) {
        List<Object[]> told = new ArrayList<>();
        synchronized (this) {
            root = put(root, path, 0, value);
            for (Object[] l : listeners) {
                List<?> at = (List<?>) l[0];
                int n = Math.min(at.size(), path.size());
                if (at.subList(0, n).equals(path.subList(0, n))) told.add(l);
            }
        }
        for (Object[] l : told) tell(l);
    }

    void listen(List<String> path, ValueEventListener listener) {
        Object[] l = {new ArrayList<>(path), listener};
        synchronized (this) {
            listeners.add(l);
        }
        tell(l);
    }

    @SuppressWarnings("unchecked")
    private void tell(Object[] l) {
        ((ValueEventListener) l[1]).onDataChange(new DataSnapshot(get((List<String>) l[0])));
    }

    /** Copies the maps along the path, so a snapshot already handed out never changes. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> copy = node instanceof Map ? new HashMap<>((Map<String, Object>) node) : new HashMap<>();
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i));
        else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }
}
