/*
 * Source-only annotation that declares the codes 0, 1 and 2 as constants and lists all three in
 * its CoreHillaIntDef value array.
 */
package ir.lornelix.core.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Active/Remove a Service on you VAS
 *
 * @hide
 */
@Retention(RetentionPolicy.SOURCE)
@CoreHillaIntDef({

        // A new code needs both a field below and an entry here.
        CoreHillaVasActiveType.Subscribe,
        CoreHillaVasActiveType.Unsubscribe,
        CoreHillaVasActiveType.Expire

})
public @interface CoreHillaVasActiveType {

    int Subscribe = 0;
    int Unsubscribe = 1;
    int Expire = 2;

}
