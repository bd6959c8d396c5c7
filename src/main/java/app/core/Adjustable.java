/*
 * Contract for an object that reports elapsed time and accepts an intensity.
 */
package app.core;

public interface Adjustable {
    long getElapsedTime();
    void setIntensity(float index);
}
