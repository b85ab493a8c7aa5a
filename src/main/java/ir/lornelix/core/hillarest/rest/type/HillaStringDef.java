package ir.lornelix.core.hillarest.rest.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A source-only meta-annotation that can go only on other annotation types, listing the string
 * constants those annotations allow.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public @interface HillaStringDef {
    /**
     * Defines the allowed constants for this element
     */
    String[] value() default {};

    /**
     * Defines whether the constants can be used as flags, or just as
     * enums (the default)
     */
    boolean open() default false;
}
