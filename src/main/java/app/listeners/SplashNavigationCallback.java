/*
 * Leaves the splash screen once an asynchronous task completes. Success opens the main activity,
 * and failure opens the login screen with the controleLogin extra set to 0. In both cases the
 * splash activity is finished afterwards, so Back does not return to it.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;
import com.mellatra.meubarelanchonete.activity.LoginActivity;
import com.mellatra.meubarelanchonete.activity.SplashScreenActivity;

public final class SplashNavigationCallback implements OnCompleteListener<Object> {
    public final SplashScreenActivity activity;

    public SplashNavigationCallback(final SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onComplete(final Task<Object> task) {
        if (task.isSuccessful()) {
            activity.startActivity(new Intent(activity, ActivityPrincipal.class));
        } else {
            final Intent login = new Intent(activity, LoginActivity.class);
            login.putExtra("controleLogin", 0);
            activity.startActivity(login);
        }
        activity.finish();
    }
}
