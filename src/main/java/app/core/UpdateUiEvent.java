/*
 * Sticky event asking the screens to show the user's current state again (login, logout, profile).
 */
package app.core;

public class UpdateUiEvent {
}
