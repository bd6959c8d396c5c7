/*
 * A public no-argument entity that adds nothing to SampleBase.
 */
package app.core;

public class SimpleEntity extends SampleBase {

    public SimpleEntity() {
        super();
    }
}
