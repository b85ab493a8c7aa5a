/*
 * Declares a final class whose private constructor prevents any instance.
 */
package ir.lornelix.core.manager;

public final class LorneLixRestManager {
    private LorneLixRestManager() {
    }
}
