package app.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;

/**
 * Watches the logo download started by PrincipalConfigLoader. The target (LogoTarget) handles
 * both outcomes, so nothing is done here.
 */
public final class LogotipoRequestListener implements RequestListener<Bitmap> {

    /**
     * Both callbacks do nothing, so success and failure are handled only by the target.
     */
    @Override
    public void onResourceReady(Bitmap resource) {
    }

    @Override
    public void onLoadFailed() {
    }
}
