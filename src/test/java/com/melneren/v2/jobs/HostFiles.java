package com.melneren.v2.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.robolectric.Robolectric;

/**
 * Test helper: the device's files as the host gives them to the app, a document picked by the
 * user (content://host.files/NAME) and the shared Downloads collection (MediaStore, authority
 * "media"), kept in a temporary folder.
 */
public class HostFiles extends ContentProvider {
    static File dir;

    /** Registers the providers; returns the folder that holds their files. */
    public static File install() throws IOException {
        dir = Files.createTempDirectory("host-files").toFile();
        Robolectric.setupContentProvider(HostFiles.class, "host.files");
        Robolectric.setupContentProvider(HostFiles.class, MediaStore.AUTHORITY);
        return dir;
    }

    /** A picked document: the file is stored under its name and offered by uri. */
    public static Uri pick(String name, byte[] content) throws IOException {
        Files.write(new File(dir, name).toPath(), content);
        return Uri.parse("content://host.files/" + name);
    }

    /** The file saved under {@code displayName} in Downloads. */
    public static File download(String displayName) {
        return new File(dir, "download-" + displayName);
    }

    private File file(Uri uri) {
        return new File(dir, uri.getLastPathSegment());
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        c.addRow(new Object[] {uri.getLastPathSegment(), file(uri).length()});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        return name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                : name.endsWith(".txt") ? "text/plain" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.parse("content://" + MediaStore.AUTHORITY + "/downloads/download-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
