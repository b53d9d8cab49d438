/*
 * Glide target that shows the logo bitmap in the main activity's caixaLogoIcon view and keeps it
 * in the static AppConfig.logoBitmap. A failed load shows the bundled logo drawable instead and
 * sets AppConfig.logoBitmap to null, so readers of that field must handle null.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.config.AppConfig;

public final class LogoTarget extends CustomTarget<Bitmap> {
    public final ActivityPrincipal activity;
    public LogoTarget(ActivityPrincipal activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        // The bitmap is stored before it is displayed, so the shared field and the view always end
        // up holding the same image.
        AppConfig.logoBitmap = bitmap;
        activity.caixaLogoIcon.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        activity.caixaLogoIcon.setImageResource(R.drawable.logo_meu_bar_lanchonete_oficial);
        // Cleared so that a bitmap from an earlier successful load does not outlive a later
        // failure.
        AppConfig.logoBitmap = null;
    }
}
