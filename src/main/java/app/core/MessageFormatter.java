/*
 * Prepares a share message the server worded for display: a null message gives an empty text,
 * and the text is trimmed. The language names the locale the server was asked to word it in and
 * needs no further conversion here.
 */
package app.core;

public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String format(String message, String language) {
        if (message == null) {
            return "";
        }
        return message.trim();
    }
}
