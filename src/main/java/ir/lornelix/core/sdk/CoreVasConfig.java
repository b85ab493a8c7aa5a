/*
 * Holds a user phone number and an OTP flag, both filled in through the nested Builder. The
 * Builder starts with no phone number (null) and OTP on (true), and build() copies both into a new
 * config.
 */
package ir.lornelix.core.sdk;

public class CoreVasConfig {

    public String userPhoneNumber;

    public boolean withOtp;

    private boolean withOtp() {
        return withOtp;
    }

    /**
     * Copies the builder's current field values, so later changes to that builder don't reach this
     * config.
     */
    public CoreVasConfig(Builder builder) {
        this.userPhoneNumber = builder.userPhoneNumber;
        this.withOtp = builder.withOtp;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public static class Builder {

        public String userPhoneNumber = null;
        public boolean withOtp = true;

        public Builder setUserPhoneNumber(String userPhoneNumber) {
            this.userPhoneNumber = userPhoneNumber;
            return this;
        }

        private Builder withOtp(boolean withOtp) {
            this.withOtp = withOtp;
            return this;
        }

        public CoreVasConfig build() {
            return new CoreVasConfig(this);
        }
    }

}
