/*
 * Sends an integer code to the other side of a channel; MessengerChannel implements it over a
 * Messenger.
 */
package app.core;

interface ChannelSender {
    void sendMessage(int code);
}
