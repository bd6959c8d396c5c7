/*
 * Sends integer codes over a Messenger, each wrapped in a Message whose what is always 3, whose
 * arg1 carries the code and whose data bundle holds the channel's tag under "tag".
 */
package app.core;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;

class MessengerChannel implements ChannelSender {
    private final Messenger messenger;
    private final String tag;

    MessengerChannel(Messenger messenger, String tag) {
        this.messenger = messenger;
        this.tag = tag;
    }

    @NonNull
    private Message createMessage(int code) {
        // Message.obtain takes a message from the shared pool instead of allocating one.
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = code;
        Bundle data = new Bundle();
        data.putString("tag", tag);
        message.setData(data);
        return message;
    }

    @Override
    public void sendMessage(int code) {
        try {
            messenger.send(createMessage(code));
        } catch (RemoteException e) {
            // A RemoteException is rethrown unchecked, so a failed send reaches the caller as a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
