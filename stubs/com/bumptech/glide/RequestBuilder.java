// Stand-in for Glide's RequestBuilder: decodes the model's image (bytes, a file, a content Uri or
// the bytes of a Firebase Storage reference) and hands the bitmap to an ImageView or a Target.
// There is no cache, so the request options have nothing to change.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder<T> {
    private final Context context;
    private Object model;
    private RequestListener<T> listener;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        into(new Target<T>() {
            @Override
            public void onResourceReady(T resource) {
                view.setImageBitmap((Bitmap) resource);
            }
        });
    }

    public <Y extends Target<T>> Y into(Y target) {
        // Byte, file and Uri models decode synchronously on the calling thread, whereas Glide
        // decodes off the main thread.
        if (model instanceof StorageReference) {
            ((StorageReference) model).getBytes(Long.MAX_VALUE)
                    .addOnSuccessListener(bytes -> deliver(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), target))
                    .addOnFailureListener(e -> deliver(null, target));
        } else if (model instanceof byte[]) {
            byte[] bytes = (byte[]) model;
            deliver(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), target);
        } else if (model instanceof File) {
            deliver(BitmapFactory.decodeFile(((File) model).getPath()), target);
        } else {
            Bitmap bitmap = null;
            // Any other model, such as a URL string, fails the Uri cast and is reported as a
            // failed load, where Glide would fetch it.
            try (InputStream in = context.getContentResolver().openInputStream((Uri) model)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            deliver(bitmap, target);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Bitmap bitmap, Target<T> target) {
        if (bitmap == null) {
            if (listener != null) listener.onLoadFailed();
            target.onLoadFailed(null);
        } else {
            if (listener != null) listener.onResourceReady((T) bitmap);
            target.onResourceReady((T) bitmap);
        }
    }
}
