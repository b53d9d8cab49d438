/*
 * Shows upload progress as a whole-number percentage in the given progress dialog each time
 * Firebase Storage reports transferred bytes.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

public final class UploadProgressListener implements OnProgressListener<UploadTask.TaskSnapshot> {
    public final ProgressDialog dialog;

    public UploadProgressListener(final ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgress(final UploadTask.TaskSnapshot taskSnapshot) {
        // For example, 512 of 2048 bytes gives 25.0, shown as 25%. The int cast truncates, so 99.9
        // shows 99, and a zero total with zero sent gives NaN, which the cast turns into 0.
        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
        dialog.setMessage("Enviando... " + (int) progress + "%");
    }
}
