// Stand-in for Firebase Storage's StorageReference: a path under which the in-process storage keeps bytes.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public UploadTask putBytes(byte[] bytes) {
        storage.files.put(path, bytes.clone());
        return new UploadTask(new UploadTask.TaskSnapshot(bytes.length), null);
    }

    /** Reads the file's bytes through the application's ContentResolver, then keeps them. */
    public UploadTask putFile(Uri uri) {
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return putBytes(bytes.toByteArray());
        } catch (IOException | RuntimeException e) {
            return new UploadTask(null, e);
        }
    }

    /** The stored bytes; fails when nothing is stored here or there are more than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = storage.files.get(path);
        if (bytes == null || bytes.length > maxDownloadSizeBytes) {
            // Failures here and in delete are FileNotFoundException; the library fails these tasks
            // with a StorageException, whose error code marks an object that does not exist.
            return new Task<>(null, new FileNotFoundException(bytes == null ? "Object does not exist at location: " + path : "Object is larger than the maximum size"));
        }
        return new Task<>(bytes.clone(), null);
    }

    public Task<Void> delete() {
        return new Task<>(null, storage.files.remove(path) != null ? null : new FileNotFoundException("Object does not exist at location: " + path));
    }
}
