/*
 * loadWithCorners downloads and decodes on the io scheduler, round redraws the bitmap through a
 * rounded path, and the result is set on the view on the main thread.
 */
package com.dtk.lib_view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.InputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches a picture from its URL off the main thread and shows it with rounded corners (radii in px).
 */
public class ImageLoader {

    /**
     * A radius of 0 gives square corners, as the goods detail pager uses.
     */
    public static void loadRoundImage(String url, SuperDraweeView view, float radius) {
        loadWithCorners(url, view, radius, radius, radius, radius);
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public static void loadWithCorners(String url, SuperDraweeView view, float topLeft, float topRight,
                                       float bottomRight, float bottomLeft) {
        // Path.addRoundRect takes an x and a y radius per corner, clockwise from top-left, so each
        // radius appears twice.
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        Observable.fromCallable(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // If the stream does not decode, decodeStream returns null and the failure goes to
                // the error handler.
                return round(BitmapFactory.decodeStream(in), radii);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setImageBitmap, Throwable::printStackTrace);
    }

    private static Bitmap round(Bitmap source, float[] radii) {
        // Pixels outside the rounded path stay transparent in this ARGB_8888 copy.
        Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        new Canvas(rounded).drawPath(path, paint);
        return rounded;
    }
}
