/*
 * Permission handling for an activity. requestMissingPermissions asks Android only for the
 * permissions not yet granted, and showPermissionDeniedDialog tells the user how to grant them in
 * the device settings. checkPermissions is another name for the same request.
 */
package app.sales;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class PermissionHelper {
    public static void showPermissionDeniedDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Permissão negada");
        dialog.setMessage("Para utilizar todos os recursos do app é necesssário aceitar a(s) permissão(ões).\n\n" + "Para isso, acesse as configurações do seu aparelho. Em seguida, clique em \"Aplicativos\"" + " > \"Meu Bar e Lanchonete\" > \"Permissões\".\n\nNa tela que surgir, permita " + "todas as permissões solicitadas pelo app.\n\n" + "Em caso de dúvida, entre em contato conosco por WhatsApp: (00) 00000-0000.");
        // With cancelable off, back presses and outside touches don't close the dialog; Ok is its
        // only button.
        dialog.setCancelable(false);

        dialog.setPositiveButton("Ok", new FinishOnClickListener(activity));
        AlertDialog alertDialog = dialog.create();

        alertDialog.show();
    }

    /**
     * Returns true when every permission is already granted, an empty array included. Otherwise it
     * requests only the missing ones with request code 1 and returns false at once; the answer
     * arrives later in the activity's onRequestPermissionsResult.
     */
    public static boolean requestMissingPermissions(final String[] permissions, Activity activity) {
        final ArrayList<String> missingPermissions = new ArrayList<>();

        for (final String permission : permissions) {
            boolean hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission)
                missingPermissions.add(permission);
        }

        if (missingPermissions.isEmpty()) {
            return true;
        }

        final String[] missingPermissionsArray = new String[missingPermissions.size()];
        missingPermissions.toArray(missingPermissionsArray);

        ActivityCompat.requestPermissions(activity, missingPermissionsArray, 1);

        return false;
    }

    /** Same as requestMissingPermissions. */
    public static boolean checkPermissions(final String[] permissions, Activity activity) {
        return requestMissingPermissions(permissions, activity);
    }
}
