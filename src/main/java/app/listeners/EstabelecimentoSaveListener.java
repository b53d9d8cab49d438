/*
 * Handles the lookup that checks whether an establishment name is free. If the snapshot exists,
 * the user is told to choose another name. Otherwise the owner record is filled from the form and
 * saved, a sign-up summary is written under novosBarLanchonete, and the establishment's root node
 * is created. Completion of that last write goes to EstabelecimentoCreateListener, which seeds the
 * remaining data.
 */
package app.listeners;

import android.provider.Settings;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.CadastrarEstabelecimentoActivity;

import app.data.FirebaseProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.order.print.Address;
import app.order.print.NewEstablishmentData;
import app.order.print.StoreSetup;
import app.sales.AppConstants;
import app.sales.AppUtils;

import java.util.Date;

public final class EstabelecimentoSaveListener implements ValueEventListener {

    public final CadastrarEstabelecimentoActivity activity;
    public final String nomeBarLanchonete;

    public EstabelecimentoSaveListener(CadastrarEstabelecimentoActivity activity, String nomeBarLanchonete) {
        this.activity = activity;
        this.nomeBarLanchonete = nomeBarLanchonete;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            Toast.makeText(this.activity, "Estabelecimento já existe. Informe outro nome", Toast.LENGTH_LONG).show();
        } else {
            // Phone and name are copied only from enabled fields; a disabled field leaves the
            // owner's existing value in place.
            if (this.activity.ownerPhoneInput.isEnabled()) {
                this.activity.owner.setTelefone(this.activity.ownerPhoneInput.getText().toString());
            }
            if (this.activity.ownerNameInput.isEnabled()) {
                this.activity.owner.setNome(this.activity.ownerNameInput.getText().toString().trim());
            }

            // Stays empty if reading the device ID throws, and the empty value is still recorded.
            String identificadorDispositivo = "";

            try {
                identificadorDispositivo = Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }

            this.activity.owner.setNomeBarLanchonete(nomeBarLanchonete);

            // The random number is appended to the name to build the node keys. For example, name
            // Bar and number 42 give Bar-42, both for the summary key and for the root node below.
            int idEstabelecimento = AppUtils.generateRandomNumber();
            this.activity.owner.setIdEstabelecimento(idEstabelecimento);
            this.activity.owner.setComissao(0.0);
            this.activity.owner.setTipoComissao("valor fixo");

            this.activity.establishmentService.saveUser(this.activity.owner);

            String key = this.activity.owner.getNomeBarLanchonete() + "-" + this.activity.owner.getIdEstabelecimento();

            Date date = new Date();

            NewEstablishmentData newEstablishment = new NewEstablishmentData(this.activity.owner.getNome(),
                    this.activity.owner.getLogin(),
                    this.activity.owner.getNomeBarLanchonete(),
                    this.activity.owner.getTelefone(),
                    this.activity.owner.getIdEstabelecimento(),
                    this.activity.cityInput.getText().toString(),
                    date.toString(),
                    identificadorDispositivo);

            FirebaseProvider.getDatabaseRoot()
                    .child("novosBarLanchonete")
                    .child(key)
                    .setValue(newEstablishment);

            // The trimmed address feeds both the setup and its Address object, while the city is
            // taken untrimmed.
            StoreSetup setup = new StoreSetup(nomeBarLanchonete, TextFieldUtils.getTrimmedText(this.activity.addressInput), this.activity.owner.getNome());
            Address address = new Address(TextFieldUtils.getTrimmedText(this.activity.addressInput), this.activity.cityInput.getText().toString());
            setup.setEndereco(address);

            // The global establishmentId is set before the write, so EstabelecimentoCreateListener
            // writes under this same node.
            AppConstants.establishmentId = nomeBarLanchonete + "-" + idEstabelecimento;
            FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).setValue(setup).addOnCompleteListener(new EstabelecimentoCreateListener(this.activity));
        }
    }

    /**
     * A cancelled lookup is ignored, so nothing is saved and the user sees no message.
     */
    @Override
    public final void onCancelled(DatabaseError event) {
    }
}
