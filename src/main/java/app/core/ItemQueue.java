/*
 * Holds a session, an optional label and an ordered list of ResourceUrls that nextItem hands out
 * once each, in insertion order. After the last item it returns null, but items added later are
 * still returned because the cursor is checked against the current size.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ItemQueue {

    private Session session;
    private List<ResourceUrls> items = new ArrayList<>();
    private int index;
    @Nullable
    private String label;

    public ItemQueue(Session session, @Nullable String label) {
        this.session = session;
        this.label = label;
        index = 0;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public ResourceUrls nextItem() {
        if (index < items.size()) {
            index += 1;
            return items.get(index - 1);
        } else {
            return null;
        }
    }

    public void addItem(ResourceUrls urls) {
        items.add(urls);
    }

    public Session getSession() {
        return session;
    }

}
