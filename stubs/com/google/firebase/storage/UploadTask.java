// Stand-in for Firebase Storage's UploadTask: an upload that has already ended, with its snapshot or failure.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    UploadTask(TaskSnapshot snapshot, Exception exception) {
        super(snapshot, exception);
    }

    /** A finished upload reports its whole size once. */
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        if (isSuccessful()) {
            post(() -> listener.onProgress(getResult()));
        }
        return this;
    }

    public static class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
