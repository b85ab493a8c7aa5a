/*
 * Declares a public class that has no fields or methods.
 */
package ir.lornelix.core.manager.rest;

public class RequestManager {
}
