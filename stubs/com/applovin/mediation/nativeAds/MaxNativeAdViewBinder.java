package com.applovin.mediation.nativeAds;

/**
 * Stand-in for AppLovin MAX's MaxNativeAdViewBinder (the AppLovin SDK is not available here): the
 * layout of a native ad view. The stand-in's ads have no assets (title, icon, media...), so the view
 * ids they would be bound to are taken and not used.
 */
public class MaxNativeAdViewBinder {

    final int layoutId;

    private MaxNativeAdViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {

        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(layoutId);
        }
    }
}
