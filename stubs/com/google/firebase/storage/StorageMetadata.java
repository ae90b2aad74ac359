// Stand-in for Firebase Cloud Storage's StorageMetadata (see FirebaseStorage): handed to upload
// callbacks, which read none of it.
package com.google.firebase.storage;

public class StorageMetadata {

    StorageMetadata() {
    }
}
