/*
 * Immutable native ad request options, made through NativeAdOptionsBuilder. The builder's setters
 * record values and return the builder so calls can be chained. build copies the current values
 * into a new NativeAdOptions, so changing the builder afterwards leaves an already built object
 * unchanged. Any option that is never set takes its default from the builder's field initialisers.
 */
package ads.nativead;

import ads.media.VideoOptions;

@Deprecated
public final class NativeAdOptions {
    private final int adChoicesPlacement;
    private final int imageOrientation;
    private final int mediaAspectRatio;
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;
    private final VideoOptions videoOptions;
    private final boolean startMuted;

    /**
     * Reads the builder's private fields directly, which Java allows from the enclosing class, and
     * takes each value as it stands at the moment build runs.
     */
    NativeAdOptions(NativeAdOptionsBuilder builder, BuilderMarker builderMarker) {
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        imageOrientation = builder.imageOrientation;
        mediaAspectRatio = builder.mediaAspectRatio;
        requestMultipleImages = builder.requestMultipleImages;
        adChoicesPlacement = builder.adChoicesPlacement;
        videoOptions = builder.videoOptions;
        startMuted = builder.startMuted;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    @Deprecated
    public int getImageOrientation() {
        return imageOrientation;
    }

    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    public final boolean isStartMuted() {
        return startMuted;
    }

    public final static class NativeAdOptionsBuilder {
        /**
         * Stays null unless setVideoOptions is called, so getVideoOptions can return null.
         */
        private VideoOptions videoOptions;
        private boolean returnUrlsForImageAssets = false;
        /**
         * Defaults to -1 when setImageOrientation is never called.
         */
        private int imageOrientation = -1;
        /**
         * Defaults to 0 when setMediaAspectRatio is never called.
         */
        private int mediaAspectRatio = 0;
        private boolean requestMultipleImages = false;
        /**
         * Defaults to 1 when setAdChoicesPlacement is never called.
         */
        private int adChoicesPlacement = 1;
        private boolean startMuted = false;

        /**
         * These static readers have no access modifier, so they are package-private. They return
         * the builder's current values without building anything.
         */
        static int readAdChoicesPlacement(NativeAdOptionsBuilder builder) {
            return builder.adChoicesPlacement;
        }

        static int readImageOrientation(NativeAdOptionsBuilder builder) {
            return builder.imageOrientation;
        }

        static int readMediaAspectRatio(NativeAdOptionsBuilder builder) {
            return builder.mediaAspectRatio;
        }

        static VideoOptions readVideoOptions(NativeAdOptionsBuilder builder) {
            return builder.videoOptions;
        }

        static boolean readRequestMultipleImages(NativeAdOptionsBuilder builder) {
            return builder.requestMultipleImages;
        }

        static boolean readReturnUrlsForImageAssets(NativeAdOptionsBuilder builder) {
            return builder.returnUrlsForImageAssets;
        }

        static boolean readStartMuted(NativeAdOptionsBuilder builder) {
            return builder.startMuted;
        }

        /**
         * Each call creates a fresh object, so one builder can produce several options objects
         * that differ if setters run between the calls.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions(this, null);
        }

        /**
         * No range check is made; any int is stored as given and copied on build.
         */
        public NativeAdOptionsBuilder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        @Deprecated
        public NativeAdOptionsBuilder setImageOrientation(int imageOrientation) {
            this.imageOrientation = imageOrientation;
            return this;
        }

        public NativeAdOptionsBuilder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public NativeAdOptionsBuilder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public NativeAdOptionsBuilder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptionsBuilder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
            this.returnUrlsForImageAssets = returnUrlsForImageAssets;
            return this;
        }

        public NativeAdOptionsBuilder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }
    }
}
