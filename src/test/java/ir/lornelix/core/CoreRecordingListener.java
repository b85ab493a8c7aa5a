package ir.lornelix.core;

import ir.lornelix.core.sdk.CoreLorneLixSdkListener;

/** The host's Core listener: the calls of RecordingListener and the OTP and VAS ones. */
public class CoreRecordingListener extends RecordingListener implements CoreLorneLixSdkListener {

    @Override
    public void phoneRegister(boolean status, String phoneNumber) {
        calls.add("phoneRegister:" + status + ":" + phoneNumber);
    }

    @Override
    public void directDebitVasResult(boolean status) {
        calls.add("directDebitVasResult:" + status);
    }

    @Override
    public void unsubscribeUser(boolean status) {
        calls.add("unsubscribeUser:" + status);
    }
}
