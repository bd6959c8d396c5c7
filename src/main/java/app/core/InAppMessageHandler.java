/*
 * Shows in-app messages from push payloads. canHandle accepts data whose message object has an
 * html field. handle reads that html and the message id, gets a dialog for the id, attaches a
 * listener and a presenter, and passes the html to the message sender. JSON errors are logged, not
 * thrown.
 */
package app.core;

import android.os.Build;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppMessageHandler extends BaseMessageHandler {
    private MessageSender messageSender;
    private CacheKeyFactory repository;
    private ViewFactory viewFactory;
    private EventLogger eventLogger;
    private Handler handler;

    public InAppMessageHandler(Handler handler, MessageSender messageSender, ViewFactory viewFactory, CacheKeyFactory repository, EventLogger eventLogger) {
        this.handler = handler;
        this.messageSender = messageSender;
        this.viewFactory = viewFactory;
        this.repository = repository;
        this.eventLogger = eventLogger;
    }

    @Override
    protected void handle(Payload messageData) {
        // Below API level 19 the payload is dropped, even if canHandle accepted it.
        if (Build.VERSION.SDK_INT >= 19) {
            JSONObject jsonObject = messageData.getData();

            try {
                JSONObject messageJsonObject = jsonObject.getJSONObject("message");
                String html = messageJsonObject.getString("html");
                String id = messageJsonObject.getString("id");
                IamDialog dialog = this.repository.createKey(id);
                dialog.setListener(new DialogListener(this.handler, new ActivityRef(dialog.getActivity())));
                IamDialogPresenter dialogPresenter = new IamDialogPresenter(dialog);
                // The callback and the presenter wrap the same dialog instance that has just
                // received its listener.
                this.messageSender.show(html, new MessageCallback(dialog, this.viewFactory, this.eventLogger, id, this.handler), dialogPresenter);
            } catch (JSONException e) {
                Logger3.log(IdlingResourceType.IN_APP_MESSAGE, "Exception occurred, exception: %s json: %s", e, jsonObject);
            }

        }
    }

    @Override
    protected boolean canHandle(Payload messageData) {
        JSONObject jsonObject = messageData.getData();
        if (jsonObject == null) {
            return false;
        } else {
            try {
                // getJSONObject throws when message is missing or is not an object, and the catch
                // turns that into false.
                return jsonObject.getJSONObject("message").has("html");
            } catch (JSONException e) {
                return false;
            }
        }
    }
}
