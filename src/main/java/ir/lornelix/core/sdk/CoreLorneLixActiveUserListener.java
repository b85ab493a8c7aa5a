package ir.lornelix.core.sdk;

/**
 * Callback of CoreVAS.coreCheckActiveUser. When no phone number is stored, onFailed gets error
 * type 11 and no request is sent.
 */
public interface CoreLorneLixActiveUserListener {
    /**
     * @param result ->
     *               this field used to determine the state of the registered user in the vas package
     */
    void onResult(int result);

    /**
     * @param message   ->
     *                  this field used to display the error message
     * @param errorType ->
     *                  this field returns the error type (for use in your logs)
     *                  if error type is 11
     *                  it means no phone number has been registered for the user
     **/
    void onFailed(String message, int errorType);
}
