/* Stand-in for the channel operate SDK's configuration (the SDK is not rebuilt;
   the stand-in has nothing to configure). */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR }

    public enum PopWinPosition { POS_LEFT }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debug) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            return this;
        }

        /**
         * Setters drop their arguments and build returns an empty config, unlike the SDK's
         * builder, which keeps these settings.
         */
        public OperateCenterConfig build() {
            return new OperateCenterConfig();
        }
    }
}
