package com.jd.dh.personal.widget.imagegrid;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jd.lib.un.utils.UnDisplayUtil;

public class ImageLoaderImp implements ImageLoader {
    @Override
    public void displayImage(Context context, String uri, JdDraweeView imageView) {
        imageView.setImageURI("file://" + uri);
    }



    @Override
    public void displayResizeImage(Context context, String uri, JdDraweeView imageView, int w, int h) {
        // ResizeOptions lets Fresco decode at a reduced size instead of full resolution; w and h
        // are run through dip2px first, so they are treated as dp.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://" + uri))
                .setResizeOptions(new ResizeOptions(UnDisplayUtil.dip2px(context, w), UnDisplayUtil.dip2px(context, h)))
                .build();

        // Handing over the view's current controller lets Fresco reuse it when the view is
        // rebound, instead of building every part anew.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .build();

        imageView.setController(controller);
    }

    @Override
    public void displayResizeImageFromNet(Context context, String uri, JdDraweeView imageView, int w, int h) {
        // Same pipeline as the local resize variant, but the URI string is parsed without any
        // prefix.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(UnDisplayUtil.dip2px(context, w), UnDisplayUtil.dip2px(context, h)))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .build();

        imageView.setController(controller);
    }



    @Override
    public void displayImage(Context context, String uri, ImageView imageView) {
        Glide.with(context)
                .load(Uri.parse("file://" + uri))
                .into(imageView);
    }



    /**
     * Glide's override takes w and h as they are, with no dip2px step, so the same numbers can
     * give a different size than the Fresco overload.
     */
    @Override
    public void displayResizeImage(Context context, String uri, ImageView imageView, int w, int h) {
        Glide.with(context)
                .load(Uri.parse("file://" + uri))
                .override(w,h)
                .into(imageView);
    }

    @Override
    public void displayResizeImageFromNet(Context context, String uri, ImageView imageView, int w, int h) {
        Glide.with(context)
                .load(Uri.parse(uri))
                .override(w,h)
                .into(imageView);
    }


}
