/*
 * Shows the splash layout for one second, then picks the next screen. When the "ficar conectado"
 * flag is set in preferences, it signs in with the saved login and password and leaves navigation
 * to SplashNavigationCallback. Otherwise it opens LoginActivity with controleLogin set to
 * controleLoginInicial and closes itself.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.listeners.SplashNavigationCallback;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Sent as the controleLogin extra when no saved sign-in is used.
     */
    public final static int controleLoginInicial = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashscreen);

        // Created without a Looper argument on the main thread, so the runnable later runs on the
        // UI thread, where starting activities is allowed.
        final Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SplashScreenActivity activity = SplashScreenActivity.this;;

                // Load shared preferences
                SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("preferencias.properties", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                FirebaseAuth auth = FirebaseProvider.getAuth();

                if(pref.getBoolean("ficar conectado", false)) {
                    String login = pref.getString("login", "");
                    String password = pref.getString("password", "");

                    // This branch does not finish the activity; what happens after sign-in
                    // succeeds or fails is up to the callback.
                    auth.signInWithEmailAndPassword(login, password)
                            .addOnCompleteListener(activity, new SplashNavigationCallback(activity));
                }
                else {
                    Intent i = new Intent(activity, LoginActivity.class);
                    i.putExtra("controleLogin", controleLoginInicial);
                    activity.startActivity(i);
                    activity.finish();
                }
            }
        };

        // Delays the decision by 1000 ms so the splash layout stays visible.
        handler.postDelayed(runnable, 1000);
    }


}
