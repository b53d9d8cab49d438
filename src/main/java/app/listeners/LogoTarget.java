package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.config.AppConfig;

public final class LogoTarget extends w1.c_2<Bitmap> {
    public final ActivityPrincipal activity;
    public LogoTarget(ActivityPrincipal activity){
        super();
        this.activity = activity;
    }

    @Override
    public void k(Drawable drawable) {
    }

    @Override
    public void b(Bitmap bitmap) {
        AppConfig.logoBitmap = bitmap;
        activity.caixaLogoIcon.setImageBitmap(bitmap);
    }

    @Override
    public void i(Drawable drawable) {
        activity.caixaLogoIcon.setImageResource(R.drawable.logo_meu_bar_lanchonete_oficial);
        AppConfig.logoBitmap = null;
    }
}
