/*
 * Mutable wrapper around one public text string, set at construction and changeable afterwards.
 */
package app.core;

public class Label {
    public String text;

    public Label(String text) {
        this.text = text;
    }
}
