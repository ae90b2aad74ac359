// Stand-in for Firebase Cloud Storage's UploadTask (see FirebaseStorage): uploads finish at once,
// so only the snapshot type that a finished upload hands on is kept.
package com.google.firebase.storage;

public final class UploadTask {

    private UploadTask() {
    }

    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
