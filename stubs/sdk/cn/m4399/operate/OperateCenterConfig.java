// Stand-in for the 4399 operate SDK's configuration (game key, orientation, flags) and its builder.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    private final String gameKey;
    private final int orientation;

    public OperateCenterConfig(Builder builder) {
        this.gameKey = builder.gameKey;
        this.orientation = builder.orientation;
    }

    public String getGameKey() {
        return gameKey;
    }

    public enum PopLogoStyle {
        POPLOGOSTYLE_ONE
    }

    public enum PopWinPosition {
        POS_LEFT
    }

    public static class Builder {
        private final Context context;
        private String gameKey;
        private boolean debugEnabled;
        private int orientation;
        private boolean supportExcess;
        private PopLogoStyle popLogoStyle;
        private PopWinPosition popWinPosition;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            this.supportExcess = supportExcess;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle popLogoStyle) {
            this.popLogoStyle = popLogoStyle;
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition popWinPosition) {
            this.popWinPosition = popWinPosition;
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig(this);
        }
    }
}
