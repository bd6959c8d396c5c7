/*
 * Collects messages in insertion order in a single process-wide queue. The add methods validate
 * their input, wrap it in a RichMessage or SimpleMessage and append it through addMessage.
 * addMessage then tells the registered Listener, if there is one. clear empties the list and drops
 * the current item.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;

public class MessageQueue {
    private static MessageQueue instance = null;

    private final List<Message2> messages = new LinkedList<>();

    private Listener listener;
    private Message2 current;

    private MessageQueue() {
    }

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object.
     */
    public static MessageQueue getInstance() {
        if (instance == null) {
            instance = new MessageQueue();
        }
        return instance;
    }

    /**
     * The listener is notified only after the message is already in the list, so a callback that
     * reads the queue sees the new entry.
     */
    public void addMessage(Message2 message2) {
        messages.add(message2);
        if (listener != null) listener.onMessageAdded();
    }

    public void clear() {
        current = null;
        if (messages != null) messages.clear();
    }

    /**
     * Requires a non-empty key and title. The title becomes the RichMessage's text, the text
     * becomes its subtitle and the url becomes its link. The context is not used.
     */
    public void addRichMessage(Context context, String key, String title, String text, String url, Drawable icon) {
        if (FormatUtils.isNullOrEmpty(key) || FormatUtils.isNullOrEmpty(title)) return;
        addMessage(new RichMessage(key, title, text, url, icon));
    }

    public void addSimpleMessage(String key, String value) {
        if (FormatUtils.isNullOrEmpty(value)) return;
        addMessage(new SimpleMessage(key, value));
    }

    /**
     * Unlike addRichMessage, the key here may be null or empty; Message2 turns a null key into "".
     */
    public void addTextMessage(String key, String text) {
        if (text == null || text.equals("")) return;
        addMessage(new RichMessage(key, text));
    }

    public interface Listener {
        void onMessageAdded();
    }

    /**
     * Normalising a null key to "" means every stored message has a non-null key.
     */
    abstract class Message2 {
        String key;

        public Message2(String key) {
            this.key = key == null ? "" : key;
        }
    }

    class RichMessage extends Message2 {
        public String          text;
        public String          subtitle;
        public String          link;
        public Drawable        icon;

        public RichMessage(String key, String text, String subtitle, String link, Drawable icon) {
            this(key, text);
            this.subtitle = subtitle;
            this.link = link;
            this.icon = icon;
        }

        public RichMessage(String key, String text) {
            super(key);
            this.text = text == null ? "" : text;
        }
    }

    /**
     * Unlike RichMessage, text is stored as given. It is non-empty only because addSimpleMessage
     * filters empty values.
     */
    class SimpleMessage extends Message2 {
        public String text;

        public SimpleMessage(String key, String value) {
            super(key);
            this.text = value;
        }
    }
}
