/*
 * Declares a source-only meta-annotation that goes on other annotation types and records, in
 * value, the int constants they accept.
 */
package ir.lornelix.core.types;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Because retention is SOURCE, the compiler drops it, so only source-level tooling can read it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface CoreHillaIntDef {
    @SuppressWarnings("unused")
    boolean flag() default false;

    @SuppressWarnings("unused")
    boolean open() default false;

    int[] value() default {};

}
