/*
 * Tests the receipt logo screen end to end on Robolectric, using the Firebase storage and database
 * that the test store sets up. pick acts as the gallery: it presses the choose button, writes a
 * blank PNG of the given size, hints that size to Robolectric's bitmap decoder and hands the file
 * back as the result of the started intent. A logo too large in both width and height is refused
 * and leaves nothing to upload. One that fits is uploaded, marks the establishment as having a
 * logo, and lets the receipt header choice be saved.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.idle;
import static testsupport.Store.read;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.sales.AppConstants;
import testsupport.Store;

/** The receipt logo: picked from the gallery within 350 x 250, uploaded, and the receipt header chosen. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageActivityTest {

    @Test
    public void aLogoThatFitsIsUploadedAndTheReceiptHeaderChoiceIsSaved() throws IOException {
        Store.signUp("Bar Logotipo");
        // a new establishment has no logo to load
        AppConfig.logoBitmap = null;
        UploadImageActivity screen = Robolectric.buildActivity(UploadImageActivity.class, new Intent()).setup().get();
        String logoPath = "imagens/" + AppConstants.establishmentId + "/logotipo";

        // 400 x 300 is over both limits: 400 > 350 and 300 > 250.
        pick(screen, 400, 300);
        assertEquals("Arquivo com largura e altura maiores do que o permitido. Escolha outro arquivo", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.radioButtonPrintBoth.getVisibility());
        // An upload pressed after a refused pick leaves no file at the logo path.
        screen.buttonUploadFile.performClick();
        idle();
        // Long.MAX_VALUE sets no size cap, so the task fails only if no file is stored.
        assertFalse(FirebaseStorage.getInstance().getReference().child(logoPath).getBytes(Long.MAX_VALUE).isSuccessful());

        // 300 x 100 fits within 350 x 250, so the header choices appear.
        pick(screen, 300, 100);
        assertEquals(View.VISIBLE, screen.radioButtonPrintBoth.getVisibility());
        screen.buttonUploadFile.performClick();
        idle();
        assertEquals("Envio de arquivo concluído", ShadowToast.getTextOfLatestToast());
        assertTrue(FirebaseStorage.getInstance().getReference().child(logoPath).getBytes(Long.MAX_VALUE).isSuccessful());
        // A successful upload also sets the establishment's temLogotipo flag.
        assertEquals(true, read(AppConstants.establishmentId + "/configuracoes/temLogotipo").getValue());

        screen.radioButtonPrintBoth.performClick();
        idle();
        assertEquals("Imprimir nome e logotipo", read(AppConstants.establishmentId + "/configuracoes/imprimirMarca").getValue());
    }

    /** The "choose file" button, answered by the gallery with a PNG of that size. */
    private static void pick(UploadImageActivity screen, int width, int height) throws IOException {
        screen.buttonChooseFile.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The width is part of the name, so the two picks use different files.
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo" + width + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", logo);
        // Tells Robolectric's BitmapFactory shadow which size to report for this Uri, so the
        // screen's size check sees these dimensions.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(logo), width, height);
        // Answers the chooser intent as the gallery would, with RESULT_OK and the file's Uri.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
    }
}
