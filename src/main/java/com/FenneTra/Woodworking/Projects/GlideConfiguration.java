/*
 * Glide module that makes image decoding prefer 32-bit ARGB_8888 bitmaps and registers no extra
 * components.
 */
package com.FenneTra.Woodworking.Projects;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/** Custom pic options */
public class GlideConfiguration implements GlideModule {

    public GlideConfiguration() {
        super();
    }

    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        // ARGB_8888 keeps alpha and full color precision, using 4 bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(final Context context, final Glide glide) {
    }
}
