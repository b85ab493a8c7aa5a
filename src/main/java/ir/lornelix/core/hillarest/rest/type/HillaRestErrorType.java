/*
 * Declares string constants naming the error kinds of the REST layer; each value equals its own
 * name, and the annotation is kept only in source, not in compiled classes.
 */
package ir.lornelix.core.hillarest.rest.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HillaRestErrorType {
    String Timeout = "Timeout";
    String ServerDown = "ServerDown";
    String NoInternetConnection = "NoInternetConnection";
    String Network = "Network";
    String ParseJson = "ParseJson";
    String NotFound = "NotFound";
    String InvalidParams = "InvalidParams";
    String Response = "Response";
    String Unknown = "Unknown";
}
