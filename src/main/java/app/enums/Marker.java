/*
 * Declares an empty class with no fields or methods.
 */
package app.enums;

public class Marker {}
