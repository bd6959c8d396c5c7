/*
 * Event posted when the app's signed-in user is replaced by another account (SSO multi-user merge);
 * it carries no data, the new user is read from UserProfile.
 */
package app.core;

public class UserSwitchedEvent {
}
