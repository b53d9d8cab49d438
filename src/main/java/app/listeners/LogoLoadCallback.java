package app.listeners;

import android.graphics.Bitmap;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.sales.AppConstants;
import v1.d_2;

final public class LogoLoadCallback implements d_2<Bitmap> {
    @Override
    public void b(Bitmap bitmap) {
    }

    @Override
    public void c() {
        AppConfig.imprimirMarca = "Imprimir nome";
        FirebaseProvider.getDatabase()
                .m(AppConstants.establishmentId)
                .m("configuracoes")
                .m("imprimirMarca").o("Imprimir nome");
    }
}
