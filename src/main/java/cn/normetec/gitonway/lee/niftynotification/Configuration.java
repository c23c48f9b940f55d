package cn.normetec.gitonway.lee.niftynotification;

import android.view.Gravity;

/**
 * How a notification looks and moves: the length of its animations (ms) and where its text sits.
 */
public class Configuration {

    final long animDuration;
    final int textGravity;

    private Configuration(Builder builder) {
        animDuration = builder.animDuration;
        textGravity = builder.textGravity;
    }

    public static class Builder {
        private long animDuration = 700;
        private int textGravity = Gravity.CENTER;

        public Builder setAnimDuration(long animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        public Builder setTextGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
