/*
 * Stand-in for Google Tag Manager v4's entry point (com.google.android.gms.tagmanager.TagManager
 * from play-services-tagmanager-v4-impl, which Maven Central does not serve). No network and no
 * saved containers: loadContainerPreferNonDefault serves the app's bundled default container, read
 * from the given raw resource as one flat JSON object of values. The result is ready at once; a
 * resource that can't be read or parsed gives a failed status and no container.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TagManager {
    private static TagManager instance;

    private final Context context;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context.getApplicationContext());
        }
        return instance;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        ContainerHolder holder;
        try {
            JSONObject values = new JSONObject(readResource(defaultContainerResourceId));
            holder = new BundledContainerHolder(Status.RESULT_SUCCESS, new Container(values));
        } catch (IOException | JSONException e) {
            holder = new BundledContainerHolder(new Status(CommonStatusCodes.ERROR, "Default container " + containerId + " not readable: " + e.getMessage()), null);
        }
        return new ReadyResult(holder);
    }

    private String readResource(int resourceId) throws IOException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static final class BundledContainerHolder implements ContainerHolder {
        private final Status status;
        private final Container container;

        BundledContainerHolder(Status status, Container container) {
            this.status = status;
            this.container = container;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Container getContainer() {
            return container;
        }

        /**
         * refresh does nothing here, while Tag Manager's real holder asks the network for a newer
         * container.
         */
        @Override
        public void refresh() {
        }
    }

    private static final class ReadyResult extends PendingResult<ContainerHolder> {
        private final ContainerHolder holder;
        private boolean canceled;

        ReadyResult(ContainerHolder holder) {
            this.holder = holder;
        }

        @Override
        public ContainerHolder await() {
            return holder;
        }

        @Override
        public ContainerHolder await(long time, TimeUnit unit) {
            return holder;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback) {
            // The callback runs at once on the calling thread, inside this call, whereas Play
            // services' PendingResult hands it to a Handler on the main thread.
            if (!canceled) {
                callback.onResult(holder);
            }
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
