// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage is not served here):
// each bucket is a folder under the app's files dir, storage/<bucket>/.
package com.google.firebase.storage;

import android.content.Context;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /** url is the bucket's address, gs://bucket. */
    public static synchronized FirebaseStorage getInstance(String url) {
        FirebaseStorage storage = INSTANCES.get(url);
        if (storage == null) {
            String bucket = url.replaceFirst("^gs://", "").replaceAll("[/\\\\]", "_");
            storage = new FirebaseStorage(new File(new File(application().getFilesDir(), "storage"), bucket));
            INSTANCES.put(url, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }

    /** The running application; the real SDK has it from FirebaseApp, which this build leaves uninitialised. */
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep storage files in", e);
        }
    }
}
