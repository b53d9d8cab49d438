/*
 * Shows the records under the "novosBarLanchonete" node in a list and exports them to a
 * spreadsheet when the title is tapped. The list listener is attached in onStart and removed in
 * onStop, and each snapshot replaces the whole list. The export listener writes one row per record
 * and saves the report. Because it is a value listener, it writes and saves the report again on
 * every change to the node while it stays attached. onStop removes both listeners.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;

import app.ui.NewEstablishmentAdapter;

import app.order.print.NewEstablishmentData;

import app.sales.SpreadsheetReport;

import app.data.FirebaseProvider;

import app.util.DateFormatter;


public class ListaNovosEstabelecimentosActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView clientsTitleView;
    public ValueEventListener establishmentsListener;
    public ListView establishmentsListView;
    public ArrayList<NewEstablishmentData> establishments;
    public NewEstablishmentAdapter establishmentsAdapter;
    /**
     * Built when the field is initialised, so the node path is fixed before onCreate runs.
     */
    public DatabaseReference novosRef = FirebaseProvider.getReference().child("novosBarLanchonete");
    public ValueEventListener exportListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_novos_estabelecimentos);
        toolbar = (Toolbar) findViewById(R.id.toolbar_novos_usuarios);
        clientsTitleView = (TextView) findViewById(R.id.tv_novos_clientes);
        establishmentsListView = (ListView) findViewById(R.id.lv_novos_usuarios);
        toolbar.setTitle("Novos usuários");
        setSupportActionBar(toolbar);
        establishments = new ArrayList<NewEstablishmentData>();
        // Each snapshot clears the list and refills it from the children in snapshot order, so
        // removed records drop out of the list.
        establishmentsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                establishments.clear();
                for (DataSnapshot data: dataSnapshot.getChildren()) {
                    NewEstablishmentData newEstablishmentData = data.getValue(NewEstablishmentData.class);
                    establishments.add(newEstablishmentData);
                }
                establishmentsAdapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // The adapter is created here, before onStart attaches the listener, so
        // notifyDataSetChanged always has an adapter to call.
        establishmentsAdapter = new NewEstablishmentAdapter(getApplicationContext(), establishments, ListaNovosEstabelecimentosActivity.this);
        establishmentsListView.setAdapter(establishmentsAdapter);
        clientsTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap detaches the previous listener before attaching a new one, so at most
                // one stays attached and onStop removes it.
                if(exportListener != null && novosRef != null)
                    novosRef.removeEventListener(exportListener);
                exportListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Date today = new Date();
                        // The report name ends with today's date as two-digit day, month and year
                        // joined by dashes.
                        String todayStr = DateFormatter.format("dd-MM-yy", today);
                        String reportName = "Clientes Bar e Lanchonete " + todayStr;
                        SpreadsheetReport report = new SpreadsheetReport(reportName, ListaNovosEstabelecimentosActivity.this);
                        report.openWriter();
                        report.addSheet("Clientes123", 0);
                        // Row index: the first record goes in row 0, since no header row is
                        // written.
                        int i = 0;
                        for (DataSnapshot data: dataSnapshot.getChildren()) {
                            NewEstablishmentData newEstablishment = data.getValue(NewEstablishmentData.class);
                            // Columns 0 to 5 hold name of establishment, id, person's name, login,
                            // phone and city; column 6 is left empty and column 7 holds the device
                            // id.
                            report.addCell(0, i, newEstablishment.getNomeEstabelecimento());
                            report.addCell(1, i, newEstablishment.getIdEstabelecimento() + "");
                            report.addCell(2, i, newEstablishment.getNome());
                            report.addCell(3, i, newEstablishment.getLogin());
                            report.addCell(4, i, newEstablishment.getTelefone());
                            report.addCell(5, i, newEstablishment.getCidade());
                            report.addCell(7, i, newEstablishment.getIdDispositivo());
                            i++;
                        }
                        // Runs once per snapshot, so each data change saves the report again.
                        report.saveAndNotify();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                };
                // Attached to the same path that novosRef points to, which is the reference that
                // onStop and the next tap use to remove it.
                FirebaseProvider.getReference().child("novosBarLanchonete").addValueEventListener(exportListener);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list listener is attached on each start and removed in onStop.
        novosRef.addValueEventListener(establishmentsListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(establishmentsListener != null && novosRef != null)
            novosRef.removeEventListener(establishmentsListener);
        if(exportListener != null && novosRef != null)
            novosRef.removeEventListener(exportListener);
    }
}
