package ir.lornelix.core.sdk;

/**
 * Built through Builder. showFirstLevel defaults to true: the method screen is shown even when
 * only one payment method is offered.
 */
public class CorePaymentConfig {

    public boolean showFirstLevel;

    public CorePaymentConfig(Builder builder) {
        this.showFirstLevel = builder.showFirstLevel;
    }

    public boolean isShowFirstLevel() {
        return showFirstLevel;
    }

    public static class Builder {

        public boolean showFirstLevel = true;

        public Builder setShowFirstLevel(boolean showFirstLevel) {
            this.showFirstLevel = showFirstLevel;
            return this;
        }

        public CorePaymentConfig build() {
            return new CorePaymentConfig(this);
        }
    }

}
