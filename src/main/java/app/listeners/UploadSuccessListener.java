/*
 * Success handler for a file upload: it dismisses the progress dialog, marks in AppConfig that a
 * logo exists, writes that flag to the establishment's configuracoes/temLogotipo node in the
 * Firebase database, and shows a completion toast.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.UploadImageActivity;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

final public class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    public final UploadImageActivity activity;
    public final ProgressDialog dialog;
    public UploadSuccessListener(UploadImageActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        dialog = progressDialog;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        dialog.dismiss();
        // The flag is set in memory before the database write, so this session sees it at once,
        // before the write completes. The value written is always true.
        AppConfig.temLogotipo = true;
        FirebaseProvider.getDatabase()
                .child(AppConstants.establishmentId)
                .child("configuracoes")
                .child("temLogotipo").setValue(AppConfig.temLogotipo);


        Toast.makeText(activity, "Envio de arquivo concluído", Toast.LENGTH_SHORT).show();
    }
}
