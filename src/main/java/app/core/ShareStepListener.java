/*
 * Callback interface that receives an integer step number through onStep.
 */
package app.core;

public interface ShareStepListener {
    public void onStep(int step);
}
