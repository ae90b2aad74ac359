// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore): one document of the
// in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore store;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore store, String collectionPath, String id) {
        this.store = store;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the whole document with data. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Map<String, Object> fields = (Map<String, Object>) FirebaseFirestore.toValue(data);
        synchronized (store) {
            store.documents(collectionPath).put(id, fields);
        }
        return Tasks.forResult(null);
    }

    /** Sets one field of an existing document; fails when there is no such document. */
    public Task<Void> update(String field, Object value) {
        synchronized (store) {
            Map<String, Object> fields = store.documents(collectionPath).get(id);
            if (fields == null) {
                return Tasks.forException(new FirebaseException("No document to update: " + collectionPath + "/" + id));
            }
            // The field name is used as one key; Firestore reads a dotted name such as "a.b" as a
            // path into nested maps.
            fields.put(field, FirebaseFirestore.toValue(value));
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (store) {
            Map<String, Object> fields = store.documents(collectionPath).get(id);
            return Tasks.forResult(new DocumentSnapshot(id, fields == null ? null : DocumentSnapshot.copy(fields)));
        }
    }

    public Task<Void> delete() {
        synchronized (store) {
            store.documents(collectionPath).remove(id);
        }
        return Tasks.forResult(null);
    }
}
