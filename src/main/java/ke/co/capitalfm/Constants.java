/*
 * Declares an empty final class in this package, with no fields or methods.
 */
package ke.co.capitalfm;

public final class Constants {}
