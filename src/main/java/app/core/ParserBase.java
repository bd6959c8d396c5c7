/*
 * Empty parser type that PatternFormatter stores and returns.
 */
package app.core;

public interface ParserBase {}
