/*
 * Declares an empty public class with no fields or methods.
 */
package app.talnolor.parser;

public class ResultSupport {}
