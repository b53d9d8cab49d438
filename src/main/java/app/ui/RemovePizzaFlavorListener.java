/*
 * Handles the "Sim" button of a pizza-flavor removal dialog by checking that the typed text equals
 * screen.deleteCode exactly. On a match it deletes the flavor's photo at
 * barelanchonete/<establishmentId>/fotosProdutos/<flavorId> in the storage reference from
 * FirebaseProvider, writes null to the flavor's child of screen.flavorStore.pizzasRef, and shows a
 * toast. No completion is awaited, so the toast appears as soon as both calls are issued. A wrong
 * code only shows "Número incorreto".
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.Pizza;
import app.data.FirebaseProvider;
import app.sales.AppConstants;

public final class RemovePizzaFlavorListener implements DialogInterface.OnClickListener {
    public final PizzaListAdapter screen;
    public final EditText codeField;
    public final Pizza flavor;

    public final void onClick(DialogInterface dialog, int which) {

        String enteredCode = codeField.getText().toString();

        if (enteredCode.equals(screen.deleteCode)) {
            String flavorId = flavor.getId();
            FirebaseProvider.storage().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos")
                    .child(flavorId).delete();
            screen.flavorStore.pizzasRef.child(flavor.getId()).setValue(null);
            Toast.makeText(screen.activity, "Sabor de pizza removido", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(screen.activity, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }

    public RemovePizzaFlavorListener(PizzaListAdapter screen, EditText codeField, Pizza flavor) {
        super();
        this.screen = screen;
        this.codeField = codeField;
        this.flavor = flavor;
    }
}
