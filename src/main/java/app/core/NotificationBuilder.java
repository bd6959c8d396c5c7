package app.core;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

public interface NotificationBuilder {
    Notification build(Context context, Bundle bundle);
}
