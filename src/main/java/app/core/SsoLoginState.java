/*
 * Three single sign-on login states, with no fields or behaviour.
 */
package app.core;

public enum SsoLoginState {
    LOGIN_SUCCESS,

    SSO_MULTI_USER,

    NO_SSO_POSSIBLE
}
