/*
 * Outcomes of a registration attempt, emitted by RegistrationModel to its subscribers.
 */
package app.core;

public enum RegistrationResult {
    NO_INTERNET,
    USER_ALREADY_EXISTS,
    SERVER_ERROR,
    SUCCEEDED
}
