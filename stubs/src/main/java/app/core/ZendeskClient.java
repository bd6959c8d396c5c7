/*
 * Stand-in for the app's client of Zendesk's ticket API (POST /api/v2/tickets.json), which
 * SsoMultiUserActivity uses to file an account-merge ticket. Zendesk can't be reached here, so no
 * ticket is ever filed: every call fails as an unreachable host does (IOException), enqueued
 * calls report it to onFailure on the main thread, the way Retrofit does on Android.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZendeskClient {

    private static final String TICKETS_URL = "https://help.example/api/v2/tickets.json";

    public Call<CreateTicketResponse> createTicket(CreateTicketRequest createTicketRequest) {
        final Request request = new Request.Builder()
                .url(TICKETS_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createTicketRequest)))
                .build();
        return new UnreachableCall<>(request);
    }

    private static final class UnreachableCall<T> implements Call<T> {

        private final Request request;
        private boolean executed;
        private volatile boolean canceled;

        UnreachableCall(Request request) {
            this.request = request;
        }

        @Override
        public Response<T> execute() throws IOException {
            markExecuted();
            throw failure();
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            markExecuted();
            final IOException failure = failure();
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(this, failure));
        }

        private synchronized void markExecuted() {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }

        private IOException failure() {
            return canceled ? new IOException("Canceled") : new IOException("Unable to reach " + request.url().host());
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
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
        public Call<T> clone() {
            return new UnreachableCall<>(request);
        }

        @Override
        public Request request() {
            return request;
        }
    }
}
