/*
 * Empty printer type that PatternFormatter stores and returns.
 */
package app.core;

public interface PrinterBase {}
