// Stand-in for Cloud Firestore's Query (see FirebaseFirestore): equality filters and a limit over
// one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore store;
    final String path;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.fields.add(field);
        query.values.add(FirebaseFirestore.toValue(value));
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Any value is kept here, while Firestore's limit throws IllegalArgumentException for zero
        // or below; such a limit makes get return no documents.
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (store) {
            // Documents come in the order documents(path) gives, not sorted by document ID as
            // Firestore returns them by default.
            for (Map.Entry<String, Map<String, Object>> doc : store.documents(path).entrySet()) {
                if (found.size() >= limit) break;
                if (matches(doc.getValue())) {
                    found.add(new QueryDocumentSnapshot(doc.getKey(), DocumentSnapshot.copy(doc.getValue())));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> doc) {
        for (int i = 0; i < fields.size(); i++) {
            if (!doc.containsKey(fields.get(i)) || !Objects.equals(doc.get(fields.get(i)), values.get(i))) return false;
        }
        return true;
    }

    private Query copy() {
        Query query = new Query(store, path);
        query.fields.addAll(fields);
        query.values.addAll(values);
        query.limit = limit;
        return query;
    }
}
