package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.widget.ArrayAdapter;

import com.mellatra.meubarelanchonete.activity.IniciarAtendimentoActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.order.print.RestaurantTable;

// Anotações do callback:
// Popula o Spinner de mesas com as mesas disponíveis.
// Ao receber a lista de mesas do Firebase, o callback monta os nomes com o número de cada mesa, cria o ArrayAdapter, fixa o dropdown,
// notifica o adapter e em seguida seleciona a mesa pré selecionada, mostrando o número dela em image_mesa.
public final class IniciarAtendimentoMesasCallback implements ValueEventListener {
    /**
     * Held only to reach the screen's fields; the callback writes straight into its public state.
     */
    public final IniciarAtendimentoActivity activity;
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        IniciarAtendimentoActivity current = this.activity;
        current.tableNames = new ArrayList<>();
        // Position 0 is a prompt, so real tables start at index 1.
        current.tableNames.add("Escolha a mesa");
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            RestaurantTable mesa = child.getValue(RestaurantTable.class);
            // Occupied tables are left out, so they can never be chosen or preselected here.
            if (mesa.isDisponivel()) {
                current.tableNames.add(new StringBuilder("").append(mesa.getNumero()).toString());
            }
        }

        current.tableAdapter = new ArrayAdapter<>(current, 17367048, current.tableNames);
        current.tableAdapter.setDropDownViewResource(17367049);
        current.tableSpinner.setAdapter(current.tableAdapter);
        current.tableAdapter.notifyDataSetChanged();
        current = this.activity;
        // The preselected table is read again on each snapshot, so a refresh restores the
        // selection.
        current.tableName = current.getIntent().getStringExtra("mesaPreSelecionada");
        if (this.activity.tableName != null && !this.activity.tableName.isEmpty()) {
            Iterator<String> iterator = this.activity.tableNames.iterator();
            int position = 0;

            while(iterator.hasNext()) {
                String nome = iterator.next();
                // Matches by exact text against the table number. If nothing matches, the spinner
                // stays on the prompt.
                if (nome.equals(this.activity.tableName)) {
                    this.activity.tableSpinner.setSelection(position);
                    this.activity.tableNumberView.setText(new StringBuilder("").append(this.activity.tableName).toString());
                }

                // Counts every entry, including the prompt, so position is the spinner index.
                ++position;
            }
        }

    }
    @Override
    public final void onCancelled(DatabaseError error) {
    }
    public IniciarAtendimentoMesasCallback(IniciarAtendimentoActivity activity) {
        this.activity = activity;
    }
}
