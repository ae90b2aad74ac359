// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore): a collection of the
// in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, path, documentPath);
    }

    /** Stores data under a new generated id. */
    @SuppressWarnings("unchecked")
    public Task<DocumentReference> add(Object data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        Map<String, Object> fields = (Map<String, Object>) FirebaseFirestore.toValue(data);
        synchronized (store) {
            store.documents(path).put(id, fields);
        }
        return Tasks.forResult(document(id));
    }
}
