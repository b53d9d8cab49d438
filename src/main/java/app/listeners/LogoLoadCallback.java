/*
 * Glide load listener for a bitmap. A successful load does nothing here. A failed load switches
 * the print-brand setting to the name option, both in AppConfig and in the establishment's
 * configuracoes/imprimirMarca node in the Firebase database.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.bumptech.glide.request.RequestListener;

final public class LogoLoadCallback implements RequestListener<Bitmap> {
    @Override
    public void onResourceReady(Bitmap bitmap) {
    }

    @Override
    public void onLoadFailed() {
        // The in-memory value changes first, so this session sees the new option before the
        // database write completes.
        AppConfig.imprimirMarca = "Imprimir nome";
        FirebaseProvider.getDatabase()
                .child(AppConstants.establishmentId)
                .child("configuracoes")
                .child("imprimirMarca").setValue("Imprimir nome");
    }
}
