/*
 * Lets the user pick an image from the device, accept it as the shared logo only when it fits
 * within 350 by 250 pixels, upload the chosen file to Firebase Storage and record whether name,
 * logo or both should be printed. onCreate wires the views, restores the preview from the static
 * AppConfig.logoBitmap and installs the click handlers. The choose button launches a picker whose
 * result returns through onActivityResult under PICK_REQUEST_CODE. filePath is the state shared
 * between picking and uploading: onActivityResult sets it and clears it for an oversized image,
 * and the upload button does nothing while it is null.
 */
package com.mellatra.meubarelanchonete.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.config.AppConfig;

import androidx.appcompat.app.AppCompatActivity;

import app.store.SettingsStore;

import java.io.IOException;

import app.listeners.UploadFailureListener;
import app.listeners.UploadProgressListener;
import app.listeners.UploadSuccessListener;

import app.sales.AppConstants;
import app.sales.AppUtils;


import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class UploadImageActivity extends AppCompatActivity {

    /**
     * Ties the chooser started by the choose button to its result; onActivityResult ignores any
     * other request code.
     */
    private static final int PICK_REQUEST_CODE = 20;
    /**
     * Uri of the last picked image; the upload handler reads it, and null means there is nothing
     * to upload.
     */
    public Uri filePath;
    public Bitmap bitmap;
    public StorageReference storageRef;
    /**
     * Receives the print preference chosen with the radio buttons.
     */
    public SettingsStore cashRegisterScreen;
    public Toolbar toolbar;
    public Button buttonChooseFile;
    public Button buttonUploadFile;
    public ImageView imageViewUploadedFile;
    public RadioButton radioButtonPrintName;
    public RadioButton radioButtonPrintLogo;
    public RadioButton radioButtonPrintBoth;
    public TextView textViewRadioButtonDescription;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this screen's chooser that carries a Uri is handled; a
        // cancelled pick leaves filePath and the preview as they were.
        if(requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData()!= null){
            filePath = data.getData();
            try {
                // Decodes the full image; if reading fails, control jumps to the catch with
                // filePath already set to the new Uri and bitmap keeping its earlier value.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                // The four branches cover every width/height combination, so exactly one runs:
                // 300x200 is accepted, 400x200 gets the width message, 300x300 the height message
                // and 400x300 the message for both.
                if(bitmap.getWidth() <= 350 && bitmap.getHeight() <= 250){
                    // Storing the image in the static AppConfig field lets onCreate restore the
                    // preview the next time this screen opens.
                    AppConfig.logoBitmap = bitmap;
                    imageViewUploadedFile.setImageBitmap(AppConfig.logoBitmap);
                    radioButtonPrintName.setVisibility(View.VISIBLE);
                    radioButtonPrintLogo.setVisibility(View.VISIBLE);
                    radioButtonPrintBoth.setVisibility(View.VISIBLE);
                    textViewRadioButtonDescription.setVisibility(View.VISIBLE);
                } else if(bitmap.getWidth() > 350 && bitmap.getHeight() > 250) {
                    Toast.makeText(this, "Arquivo com largura e altura maiores do que o permitido. Escolha outro arquivo", Toast.LENGTH_LONG).show();
                    // Clearing filePath keeps the upload button from sending the rejected file; a
                    // logo already held in AppConfig is left in place.
                    filePath = null;
                    bitmap = null;
                } else if (bitmap.getWidth() > 350 && bitmap.getHeight() <= 250){
                    Toast.makeText(this, "Arquivo com largura maior do que a permitida. Escolha outro arquivo", Toast.LENGTH_LONG).show();
                    filePath = null;
                    bitmap = null;
                } else if(bitmap.getWidth() <= 350 && bitmap.getHeight() > 250){
                    Toast.makeText(this, "Arquivo com altura maior do que a permitida. Escolha outro arquivo", Toast.LENGTH_LONG).show();
                    filePath = null;
                    bitmap = null;
                }

                // Hides the print choices only when no logo is held at all; after a rejection with
                // an earlier logo still stored, they stay visible.
                if(AppConfig.logoBitmap == null){
                    radioButtonPrintName.setVisibility(View.INVISIBLE);
                    radioButtonPrintLogo.setVisibility(View.INVISIBLE);
                    radioButtonPrintBoth.setVisibility(View.INVISIBLE);
                    textViewRadioButtonDescription.setVisibility(View.INVISIBLE);
                }

            } catch (IOException e) {
                // A failed decode is only logged; the user sees no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        //Configura toolbar
        toolbar = findViewById(R.id.toolbar_upload_image);

        //Configura botões e referências dos elementos
        buttonChooseFile = findViewById(R.id.bt_escolher_arquivo);
        buttonUploadFile = findViewById(R.id.bt_upload_arquivo);
        imageViewUploadedFile = findViewById(R.id.iv_arquivo_enviado);
        radioButtonPrintName = findViewById(R.id.rb_nome_lavajato);
        radioButtonPrintLogo = findViewById(R.id.rb_logotipo_lavajato);
        radioButtonPrintBoth = findViewById(R.id.rb_ambos_lavajato);
        textViewRadioButtonDescription = findViewById(R.id.tv_descricao_radiobuttons);

        //Configura Toolbar
        toolbar.setTitle("Definir logotipo");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Runs before any handler is installed; the upload path below reads
        // AppConstants.establishmentId.
        AppUtils.loadEstablishmentId(getApplicationContext());

        // Because AppConfig.logoBitmap outlives this activity, a logo accepted earlier is shown
        // again together with the print choices.
        if(AppConfig.logoBitmap != null){
            imageViewUploadedFile.setImageBitmap(AppConfig.logoBitmap);
            radioButtonPrintName.setVisibility(View.VISIBLE);
            radioButtonPrintLogo.setVisibility(View.VISIBLE);
            radioButtonPrintBoth.setVisibility(View.VISIBLE);
            textViewRadioButtonDescription.setVisibility(View.VISIBLE);
        }

        // Root of the default storage bucket, from which the upload handler builds the logo path.
        storageRef = FirebaseStorage.getInstance().getReference();

        cashRegisterScreen = new SettingsStore(0);

        //Evento para escolher um arquivo
        buttonChooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Asks for any image type through ACTION_GET_CONTENT, wrapped in a chooser; the
                // result arrives in onActivityResult under PICK_REQUEST_CODE.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Selecione o logotipo"),PICK_REQUEST_CODE);
            }
        });

        //Evento para enviar arquivo ao storage
        buttonUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picked image a click does nothing and shows no message.
                if(filePath != null){
                    final ProgressDialog progressDialog = new ProgressDialog(UploadImageActivity.this);
                    progressDialog.setTitle("Enviando arquivo...");
                    progressDialog.show();
                    // Every upload for an establishment targets the same object,
                    // imagens/<establishmentId>/logotipo, so a new upload replaces the earlier
                    // file.
                    StorageReference imageRef = storageRef.child("imagens/" + AppConstants.establishmentId + "/logotipo");
                    Uri uri = filePath;
                    // Cria e enfileira o envio, registrando os listeners de sucesso, falha e progresso
                    UploadTask uploadTask = imageRef.putFile(uri);
                    // This handler never dismisses the dialog itself; the dialog is handed to all
                    // three listeners.
                    uploadTask.addOnSuccessListener(new UploadSuccessListener(UploadImageActivity.this, progressDialog));
                    uploadTask.addOnFailureListener(new UploadFailureListener(UploadImageActivity.this, progressDialog));
                    uploadTask.addOnProgressListener(new UploadProgressListener(progressDialog));
                }
            }
        });

        // Checks the radio button matching the stored print choice; any other value leaves all
        // three unchecked, and imprimirMarca must not be null because equals is called on it.
        if(AppConfig.imprimirMarca.equals("Imprimir nome")){
            radioButtonPrintName.setChecked(true);
        } else if(AppConfig.imprimirMarca.equals("Imprimir logotipo")){
            radioButtonPrintLogo.setChecked(true);
        } else if(AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")){
            radioButtonPrintBoth.setChecked(true);
        }

        radioButtonPrintName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button saves its own fixed label, the same strings matched above when the
                // screen opens.
                cashRegisterScreen.setPrintPreference("Imprimir nome");
            }
        });

        radioButtonPrintLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashRegisterScreen.setPrintPreference("Imprimir logotipo");
            }
        });

        radioButtonPrintBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashRegisterScreen.setPrintPreference("Imprimir nome e logotipo");
            }
        });
    }
}
