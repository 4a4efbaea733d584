package com.FenneTra.Woodworking.Projects;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/** Custom pic options */
public class GlideConfiguration implements GlideModule {

    public GlideConfiguration() {
        super();
    }

    @Override
    public final void a(final GlideBuilder builder) {
        // Decode images preferring ARGB_8888 over lower-bit formats.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
