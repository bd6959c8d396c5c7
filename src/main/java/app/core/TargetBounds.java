/*
 * Abstract base exposing width and height; both start at 0, and no setters are declared here.
 */
package app.core;

public abstract class TargetBounds {
    private int width;
    private int height;

    public TargetBounds() {
        super();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
