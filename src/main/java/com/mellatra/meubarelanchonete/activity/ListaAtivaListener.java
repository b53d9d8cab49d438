package com.mellatra.meubarelanchonete.activity;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

import app.order.print.Pizza;

import app.sales.AppState;

/**
 * Keeps AppState.sales as a full copy of the node, rebuilt on every snapshot, and keeps
 * the temListaAtiva flag in step with it.
 */
public final class ListaAtivaListener implements ValueEventListener {

    @Override
    public final void onDataChange(@NonNull DataSnapshot dataSnapshot) {

        // Cleared first, so removed entries disappear and a snapshot does not append duplicates.
        AppState.sales.clear();

        Iterator<DataSnapshot> ativoI = dataSnapshot.getChildren().iterator();

        while (ativoI.hasNext()) {
            DataSnapshot ativo = ativoI.next();
            Pizza pizza = ativo.getValue(Pizza.class);

            AppState.sales.add(pizza);
        }

        if (AppState.sales.size() > 0) {
            AppState.pizzariaMode = true;
        } else {
            AppState.pizzariaMode = false;
        }
    }

    @Override
    public final void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
