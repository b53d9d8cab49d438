/*
 * Refills the shared AppState.items list from a Firebase snapshot each time the watched data
 * changes, reading every child as a Produto in snapshot order; cancellation is ignored.
 */
package com.mellatra.meubarelanchonete.activity;

import java.util.ArrayList;

import app.order.print.Produto;

import app.sales.AppState;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class ContasLoadListener implements ValueEventListener {
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        if(AppState.items == null){
            AppState.items = new ArrayList<>();
        }

        // Clearing first makes each delivery replace the list rather than append to it, so
        // repeated updates don't duplicate products.
        AppState.items.clear();

        for(DataSnapshot dado: dataSnapshot.getChildren()){

            Produto produto = dado.getValue(Produto.class);

            AppState.items.add(produto);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
