package com.FenneTra.Woodworking.Projects;

/**
 * The app's attribute sets, as aapt generates them.
 */
public final class AttrResources {

    private AttrResources() {
    }

    public static final class Styleable {

        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
