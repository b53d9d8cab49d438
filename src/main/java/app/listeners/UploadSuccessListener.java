package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.UploadImageActivity;

import app.config.AppConfig;
import app.firebase.FirebaseProvider;
import app.sales.AppConstants;
import n3.OnSuccessListener;
import z5.UploadTask;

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
        AppConfig.logotipoEnviado = true;
        FirebaseProvider.getDatabase()
                .m(AppConstants.caminhoEstabelecimento)
                .m("configuracoes")
                .m("temLogotipo").o(AppConfig.logotipoEnviado);


        Toast.makeText(activity, "Envio de arquivo concluído", Toast.LENGTH_SHORT).show();
    }
}
