/*
 * Declares an empty final class with no declared fields or methods.
 */
package app.zalvedor.oneword;

public final class EmptyStub {}
