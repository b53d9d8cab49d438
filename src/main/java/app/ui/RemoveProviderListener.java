/*
 * Deletes a service provider after confirmation by writing null to the child named by the
 * provider's id under the adapter helper's database reference, which removes that node in
 * Firebase.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.order.print.ServiceProvider;

public final class RemoveProviderListener implements DialogInterface.OnClickListener {

    public final ServiceProvider provider;
    public final ServiceProviderAdapter adapter;

    public RemoveProviderListener(ServiceProviderAdapter adapter, ServiceProvider provider) {
        this.adapter = adapter;
        this.provider = provider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        adapter.helper.databaseReference.child(provider.getId()).setValue(null);
        // The toast shows as soon as the write is issued, without waiting for it to finish.
        Toast.makeText(adapter.activity, "Prestador de serviço removido", Toast.LENGTH_SHORT).show();
    }
}
