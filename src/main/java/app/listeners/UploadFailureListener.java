/*
 * Failure handler for a file upload: it dismisses the progress dialog given at construction and
 * shows a short toast saying the upload failed. The exception itself is neither inspected nor
 * logged.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.UploadImageActivity;

import com.google.android.gms.tasks.OnFailureListener;

final public class UploadFailureListener implements OnFailureListener {
    public final UploadImageActivity activity;
    public final ProgressDialog dialog;

    public UploadFailureListener(UploadImageActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        dialog = progressDialog;
    }

    @Override
    public void onFailure(Exception exception) {
        dialog.dismiss();
        Toast.makeText(activity, "Falha no envio do arquivo", Toast.LENGTH_SHORT).show();
    }
}
