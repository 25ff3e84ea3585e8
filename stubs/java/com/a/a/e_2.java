package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's name for the image loader: hands on to Glide 3.7.0. a(Activity) or b(Context), then
 * a(url) load, a() centre-crop, a(view) into.
 */
public class e_2 {

    private final RequestManager manager;
    private DrawableRequestBuilder<String> request;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    public static e_2 a(Activity activity) {
        return new e_2(Glide.with(activity));
    }

    public static e_2 b(Context context) {
        return new e_2(Glide.with(context));
    }

    public e_2 a(String url) {
        request = manager.load(url);
        return this;
    }

    public e_2 a() {
        request = request.centerCrop();
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
