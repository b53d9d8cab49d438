/*
 * Dialog confirm handler that reads a people count typed into an EditText. When the text is a
 * positive integer, the handler stores it on ContaActivity, saves it for the activity's account
 * through a new DatabaseService, and shows it in parentheses.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.ContaActivity;

import app.store.DatabaseService;

final public class PeopleCountDialogListener implements DialogInterface.OnClickListener {
    public final ContaActivity activity;
    public final EditText input;

    public PeopleCountDialogListener(ContaActivity activity, EditText input ) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The raw text is kept on the activity even when it later proves invalid.
        activity.peopleInput = input.getText().toString();
        try {

            int num = Integer.parseInt(activity.peopleInput);
            // Zero and negative numbers get the same "invalid" toast as unparsable text (blank,
            // decimals, values beyond int range), and nothing is saved.
            if(num> 0) {
                activity.peopleCount = num;
                // Each valid entry replaces activity.billHelper with a new DatabaseService built
                // with 0.
                activity.billHelper = new DatabaseService(0);
                activity.billHelper.saveNumberOfPeople(activity.accountId, activity.peopleCount);
                activity.peopleCountText.setText("(" + activity.peopleCount + ")");
                Toast.makeText(activity, "Número de pessoas na mesa atualizado!", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(activity, "Número inválido", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Toast.makeText(activity, "Número inválido", Toast.LENGTH_SHORT).show();
        }
    }

}
