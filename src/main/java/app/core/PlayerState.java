/*
 * Lists the states a player can be in, including buffering and error.
 */
package app.core;

/**
 * List of states of a player.
 */
public enum PlayerState {
    IDLE,

    PREPARING,

    PREPARED,

    STARTED,

    PAUSED,

    BUFFERING,

    PLAYBACK_COMPLETED,

    ERROR;
}
