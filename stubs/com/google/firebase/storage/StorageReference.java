// Stand-in for Firebase Cloud Storage's StorageReference (see FirebaseStorage): one path in a
// bucket folder.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    /** Copies the content at uri into this path, replacing what was there. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        File file = file();
        try (InputStream in = FirebaseStorage.application().getContentResolver().openInputStream(uri)) {
            if (in == null) throw new FileNotFoundException(uri.toString());
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException | SecurityException e) {
            file.delete();
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        // Gives a file Uri of the local copy where Firebase gives an https download URL, and fails
        // with FileNotFoundException where Firebase fails with StorageException.
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(new FileNotFoundException(path));
    }

    public Task<StorageMetadata> getMetadata() {
        return file().isFile() ? Tasks.forResult(new StorageMetadata()) : Tasks.forException(new FileNotFoundException(path));
    }

    private File file() {
        return new File(root, path);
    }
}
