/*
 * The single holder object of the PresenterFragment helpers; PresenterProvider reads its INSTANCE
 * and uses no members of it.
 */
package app.core;

public final class PresenterFragments {
    public static final PresenterFragments INSTANCE = new PresenterFragments();

    private PresenterFragments() {
    }
}
