/*
 * Shows the image file named by the "file" extra in a crop view, lets the user rotate it from the
 * menu, and returns the crop as JPEG bytes in the "fotoCortada" result extra. The "fotoAvaria"
 * extra is passed through to the result unchanged, and its presence picks a 1:1 crop with quality
 * 20 instead of a 3:4 crop with quality 15. statusCropImage sets RESULT_OK and finishes the
 * activity.
 */
package com.mellatra.meubarelanchonete.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.base.BaseActivity;

import java.io.ByteArrayOutputStream;

public class CortarImagemActivity extends BaseActivity {

    public Toolbar toolbar;
    public String fotoAvaria;
    public CropImageView cropView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cortar_imagem);

        toolbar = findViewById(R.id.toolbar_cortar_imagem);
        cropView = findViewById(R.id.mCropImageView);

        toolbar.setTitle("Cortar imagem");
        setSupportActionBar(toolbar);

        String file = getIntent().getStringExtra("file");
        fotoAvaria = getIntent().getStringExtra("fotoAvaria");

        try {
            // decodeFile returns null when the file can't be decoded; the resulting exception is
            // caught below and leaves the crop view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(file);

            // Large images are shrunk before display. For example, 4000x3000 becomes 500x375 on
            // API 25 or lower and 1000x750 on newer versions.
            if(bitmap.getWidth() >= 2000 || bitmap.getHeight() >= 2000){
                if (Build.VERSION.SDK_INT <= 25) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8, true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
                }
            }
            cropView.setImageBitmap(bitmap);
            // This rotates the view itself, not the image inside the cropper. statusCropImage
            // reads this rotation back so that the saved bitmap matches what was shown.
            cropView.setRotation(90);

            if(fotoAvaria == null){
                cropView.setAspectRatio(3, 4);
            } else {
                cropView.setAspectRatio(1, 1);
            }

            cropView.setFixedAspectRatio(true);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_girar_imagem, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.girar_direita:
                cropView.rotateImage(90);
                return true;
            case R.id.girar_esquerda:
                cropView.rotateImage(-90);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void statusCropImage(View view){
        Matrix matrix = new Matrix();
        matrix.setRotate(cropView.getRotation());

        // Scaling the crop to its own width and height produces a bitmap of the same size.
        Bitmap bitmap = Bitmap.createScaledBitmap(cropView.getCroppedImage(),cropView.getCroppedImage().getWidth(),cropView.getCroppedImage().getHeight(), true);
        // The matrix applies the view rotation, 90 degrees as set in onCreate, to the cropped
        // pixels. Menu rotations are already part of the crop because rotateImage turns the image
        // inside the cropper.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ByteArrayOutputStream bytearroutstr = new ByteArrayOutputStream();
        if(fotoAvaria == null){
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 15, bytearroutstr);
        } else {
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytearroutstr);
        }

        byte[] photo = bytearroutstr.toByteArray();
        Intent resultado = new Intent();
        resultado.putExtra("fotoCortada", photo);
        resultado.putExtra("fotoAvaria", fotoAvaria);
        setResult(Activity.RESULT_OK, resultado);

        finish();
    }
}
