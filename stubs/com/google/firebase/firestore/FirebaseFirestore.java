// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here): a small
// document store kept in memory, one per database name, answering with gms Tasks.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    // Documents become plain maps of JSON values; whole numbers come back as Long.
    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static final Map<String, FirebaseFirestore> STORES = new HashMap<>();

    // collection path -> document id -> fields, in insertion order
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance(String database) {
        FirebaseFirestore store = STORES.get(database);
        if (store == null) {
            store = new FirebaseFirestore();
            STORES.put(database, store);
        }
        return store;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The documents of one collection; callers hold the store's lock. */
    Map<String, Map<String, Object>> documents(String collectionPath) {
        return collections.computeIfAbsent(collectionPath, k -> new LinkedHashMap<>());
    }

    /** A JSON-shaped copy of value: a Map for objects, Long/Double/String/Boolean/List otherwise. */
    static Object toValue(Object value) {
        return GSON.fromJson(GSON.toJsonTree(value), Object.class);
    }
}
