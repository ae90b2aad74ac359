// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore): a copy of one document
// as it was read; fields are null when the document does not exist.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> fields) {
        return (Map<String, Object>) FirebaseFirestore.toValue(fields);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return fields != null;
    }

    public Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    /** The document as an object of valueClass, or null when the document does not exist. */
    public <T> T toObject(Class<T> valueClass) {
        return fields == null ? null : FirebaseFirestore.GSON.fromJson(FirebaseFirestore.GSON.toJsonTree(fields), valueClass);
    }
}
