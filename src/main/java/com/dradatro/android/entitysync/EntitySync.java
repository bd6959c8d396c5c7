/*
 * Runs a two-way sync for each registered session: it pages resources down from a server and
 * merges them into local stores, then pushes locally pending items up and settles conflicts
 * through each task's resolver. sync() runs every session on its own pool thread, download first
 * and then upload, and blocks until all are done. A static, class-keyed record of rate limits and
 * deprecations is shared by every instance, and sessions found in it are skipped. A cancel flag,
 * set by cancel() or by a change of user id, is polled before each page request and before each
 * upload item. Failures surface as the nested exception types, which decide the status-tracker
 * flags and whether the notifier gets CANCELLED or COMPLETED.
 */
package com.dradatro.android.entitysync;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pair;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.data.links.Link;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;
import com.dradatro.android.network.base.exceptions.RateLimitException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ErrorKey;
import app.core.IncludedResources;
import app.core.Logger;
import app.core.NetworkOperationType;
import app.core.ConflictData;
import app.core.ResourceStore;
import app.core.SampleSyncTask;
import app.core.SyncResult;
import io.reactivex.disposables.Disposable;
import app.core.SyncDataSource;
import app.core.SyncItem;
import app.core.SyncSession;
import app.core.SyncStatus;
import app.core.SyncStatusTracker;
import app.core.UserProfile;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import app.core.ErrorConverter;

import retrofit2.Call;
import retrofit2.Response;

public final class EntitySync {

    /**
     * Keyed by session class, so every instance of that class shares one entry. The pair holds the
     * time the limit was hit and the exception whose timeout, added to that time, marks when the
     * class may sync again.
     */
    private static final Map<Class<? extends SyncSession>, Pair<Long, RateLimitException>> rateLimitedSyncs = Collections.synchronizedMap(new HashMap<>());
    /**
     * Nothing in this class removes entries, so once a session class is recorded here every later
     * sync in the process skips it.
     */
    private static final Map<Class<? extends SyncSession>, ApiDeprecatedException> deprecatedSyncs = Collections.synchronizedMap(new HashMap<>());
    /**
     * sync submits workers in registration order; a session registered twice gets two workers.
     */
    private final List<SyncSession> syncables = new LinkedList<>();
    private final ErrorConverter errorConverter = new ErrorConverter();
    /**
     * Written by cancel from any thread and read by the worker threads. It is never reset to
     * false, so after one cancel every later sync on this instance stops at its first check.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Its current userId value, read as a string, is the key used for the provider and for every
     * store call.
     */
    private UserProfile session;
    private SyncDataSource syncNotifier;

    public EntitySync(UserProfile session, SyncDataSource syncNotifier) {
        this.session = session;
        this.syncNotifier = syncNotifier;
    }

    public void register(SyncSession syncable) {
        syncables.add(syncable);
    }

    public void sync() {
        if (!syncNotifier.isSyncAllowed()) {
            return;
        }
        // skip(1) drops the first distinct id, so only a later, different id triggers cancel;
        // take(1) ends the subscription after that first change.
        final Disposable userChange = session.userId.observe()
                .distinctUntilChanged()
                .skip(1)
                .take(1)
                .subscribe(newUserId -> cancel());
        // Cleared before any worker can report a result.
        syncNotifier.clear();

        // A cached pool creates a thread when none is idle, so registered sessions sync
        // concurrently.
        ExecutorService processorService = Executors.newCachedThreadPool();

        // Shared by all workers so that CANCELLED is set at most once, and so that COMPLETED is
        // skipped when any worker was cancelled.
        final AtomicBoolean listenerNotified = new AtomicBoolean(false);
        for (final SyncSession syncable : syncables) {
            // still rate limited: skip this "sync".
            final Pair<Long, RateLimitException> rateLimited = EntitySync.rateLimitedSyncs.get(syncable.getClass());
            if (rateLimited != null) {
                final long now = System.currentTimeMillis();
                final RateLimitException rateLimitException = rateLimited.second;
                // Example: limit hit at 1000 with a timeout of 500; while now is below 1500 the
                // session is reported SKIPPED, and from 1500 on the entry is removed and the
                // session runs.
                if (rateLimited.first + rateLimitException.getTimeout() > now) {
                    final SyncStatus status = new SyncStatus(rateLimitException);
                    syncNotifier.onSyncResult(syncable, status, SyncDataSource.SyncListener.SyncResultCallback.SKIPPED);
                    continue;
                } else {
                    // rate limit expired, remove it
                    EntitySync.rateLimitedSyncs.remove(syncable.getClass());
                }
            }
            // the api of this "sync" is deprecated: skip it.
            final ApiDeprecatedException deprecationException = EntitySync.deprecatedSyncs.get(syncable.getClass());
            if (deprecationException != null) {
                final SyncStatus status = new SyncStatus(deprecationException);
                syncNotifier.onSyncResult(syncable, status, SyncDataSource.SyncListener.SyncResultCallback.SKIPPED);
                continue;
            }
            // upload runs only if download returned normally; any exception from download skips
            // the upload for this session.
            processorService.submit(() -> {
                // Stays false unless both steps return without throwing.
                boolean cleanShutdown = false;
                boolean receivedEndlessLoopException = false;
                try {
                    download(syncable);
                    upload(syncable);
                    cleanShutdown = true;
                } catch (final SyncCancelledException e) {
                    // getAndSet lets only the first cancelled worker notify the listener.
                    if (!listenerNotified.getAndSet(true)) {
                        syncNotifier.setListener(SyncDataSource.SyncListener.CANCELLED);
                    }
                } catch (final RateLimitException e) {
                    // The recorded time plus the exception's timeout is checked by the next sync
                    // call to skip this class.
                    final long rateLimitViolatedAt = System.currentTimeMillis();
                    EntitySync.rateLimitedSyncs.put(syncable.getClass(), Pair.create(rateLimitViolatedAt, e));
                } catch (final ApiDeprecatedException e) {
                    EntitySync.deprecatedSyncs.put(syncable.getClass(), e);
                } catch (final EndlessLoopException e) {
                    receivedEndlessLoopException = true;
                } catch (Exception e) {
                    // Covers SyncCancelledOnErrorException and DatabaseStoreException among
                    // others; download and upload have already sent onSyncResult before rethrowing
                    // these.
                    SyncStatusTracker.instance.setErrorMessage(syncable, e.getMessage());
                }
                // Success sets finished and succeeded; any failure sets finished false, and only
                // the endless-loop case also sets succeeded false and marks it endless.
                if(cleanShutdown) {
                    SyncStatusTracker.instance.setFinished(syncable, true);
                    SyncStatusTracker.instance.setSucceeded(syncable, true);
                }
                else {
                    SyncStatusTracker.instance.setFinished(syncable, false);
                    if(receivedEndlessLoopException) {
                        SyncStatusTracker.instance.setSucceeded(syncable, false);
                        SyncStatusTracker.instance.setEndless(syncable);
                    }
                }
            });
        }
        // shutdown stops new submissions but lets the submitted workers run; the wait below lasts
        // until they all end or the caller is interrupted.
        processorService.shutdown();
        try {
            processorService.awaitTermination(Integer.MAX_VALUE, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            Logger.warn("EntitySync", e.getMessage(), e);
        } finally {
            Logger.warn("EntitySync", "Shutting down ServiceProcessors. It might be possible that not all of them are finished");
            processorService.shutdownNow();
        }
        // Set even when some workers failed, as long as none was cancelled.
        if (!listenerNotified.get()) {
            syncNotifier.setListener(SyncDataSource.SyncListener.COMPLETED);
        }
        // Disposed only after the workers finish, so a user change at any point during the run
        // cancels it.
        userChange.dispose();
    }

    private boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Only raises the flag; a request already executing finishes, and the worker stops at its next
     * check.
     */
    public void cancel() {
        cancelled.set(true);
    }

    @SuppressWarnings("unchecked")
    private void download(SyncSession<?> sync) throws Exception {
        final String user = session.userId.getValue().toString();
        // A stored URL means an earlier paging run stopped mid-way, so paging resumes from the
        // page after the last merged one instead of the index.
        String nextUrl = sync.getProvider().getString(user);
        Call<CommunicationStructure<?, ? extends Attributes, ?, ?>> call =
                null;
        try {
            do {
                if (isCancelled()) {
                    throw new SyncCancelledException();
                }

                if (nextUrl == null) {
                    call = (Call<CommunicationStructure<?, ? extends Attributes, ?, ?>>) sync.getIndex(user, syncNotifier.buildRequestParams(sync, user));
                } else {
                    call = (Call<CommunicationStructure<?, ? extends Attributes, ?, ?>>) sync.getByUrl(nextUrl);
                }

                // Executed synchronously on the worker thread.
                final Response<CommunicationStructure<?, ? extends Attributes, ?, ?>> result = call.execute();
                if (!result.isSuccessful()) {
                    // Aborts paging; the stored URL still points at the page that failed, so the
                    // next sync retries from there.
                    throw new SyncCancelledOnErrorException(result.raw());
                }
                final CommunicationStructure<?, ? extends Attributes, ?, ?> body = result.body();
                mergeDownloaded(sync, body);

                nextUrl = getNextPageUrl(body);
                // Saved after each merged page so progress survives a failure; on the last page
                // null is saved, so the next sync starts again from the index.
                sync.getProvider().putString(user, nextUrl);

                final long latestUpdatedAt = latestUpdatedAt(body);
                // -1 means this page had no SampleAttributes resource with a higher updatedAt, so
                // the stored value is kept.
                if (latestUpdatedAt != -1) {
                    sync.getProvider().putLong(user, latestUpdatedAt);
                }
            } while (nextUrl != null);
            // Called only after the last page has been merged.
            syncNotifier.onSyncStart(sync);
        } catch (Exception e) {
            Logger.error("EntitySync", "cannot download call: " + call + " (service: " + syncables + ")", e);
            e.printStackTrace();

            // Cancellation is passed on without onSyncResult; sync reports it through the
            // CANCELLED listener instead.
            if (e instanceof SyncCancelledException) {
                throw e;
            }
            final SyncStatus status = new SyncStatus(e);
            syncNotifier.onSyncResult(sync, status, SyncDataSource.SyncListener.SyncResultCallback.DOWNLOAD);
            throw e;
        }
    }

    /**
     * Returns the largest updatedAt among resources whose attributes are SampleAttributes, or -1
     * when data is null or empty or no such resource has a value above -1; example: updatedAt
     * values 5, 9 and 7 give 9.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    static long latestUpdatedAt(@NonNull CommunicationStructure<?, ? extends Attributes, ?, ?> structure) {
        if (structure.getData() == null || structure.getData().isEmpty()) {
            return -1;
        }
        long result = -1;
        for (final Resource data : structure.getData()) {
            final Attributes attributes = data.getAttributes();
            if (attributes instanceof SampleAttributes) {
                final SampleAttributes verAttr = (SampleAttributes) attributes;
                final Long updated = verAttr.getUpdatedAt();
                if (updated > result) {
                    result = updated;
                }
            }
        }
        return result;
    }

    /**
     * Pushes pending local items task by task in the tasks' natural sort order, in batches of up
     * to 50, handling each server error by reverting, resolving or aborting; onSyncEnd is sent
     * only after every task has no pending items left.
     */
    @SuppressWarnings("unchecked")
    private void upload(final SyncSession<?> sync) throws Exception {
        final String user = session.userId.getValue().toString();
        Response<? extends Object> response = null;
        try {
            List<SampleSyncTask<?>> list = new LinkedList<>();
            for (final SampleSyncTask<?> table : sync.getProcessors().values()) {
                list.add(table);
            }
            Collections.sort(list);
            for (final SampleSyncTask<?> task : list) {
                final ResourceStore store = task.getStorage();
                // clearPending is committed in its own transaction before counting; a failure
                // rolls it back and aborts the upload.
                store.beginTransaction();
                try {
                    store.clearPending(user);
                    store.commit();
                } catch (final Exception e) {
                    store.rollback();
                    throw new DatabaseStoreException(e);
                }
                int pending = store.countPending(user);
                // iteration is decremented only on a pass whose count equals the previous one, and
                // is never reset. Example: counts 10, 10, 10, 10 give 3→2→1→0, so the fourth pass
                // throws EndlessLoopException.
                int iteration = 3;
                int lastCount = 0;
                while (pending != 0) {
                    // the pending count did not change too often: give up
                    if (pending == lastCount) {
                        if (--iteration <= 0) {
                            throw new EndlessLoopException();
                        }
                    }
                    lastCount = pending;
                    // At most 50 items per pass; the loop recounts afterwards, so items are
                    // fetched again until the count reaches zero.
                    final List<? extends SyncItem<?>> items = store.getPending(user, 50);
                    for (SyncItem<?> item : items) {
                        // Checked before each item, so at most the request already executing
                        // completes after cancel.
                        if (isCancelled()) {
                            throw new SyncCancelledException();
                        }
                        final Resource resource = item.getEntity();
                        final NetworkOperationType operation = item.getOperationType();
                        final Call<CommunicationStructure<?, ? extends Attributes, ?, ?>> call = (Call<CommunicationStructure<?, ? extends Attributes, ?, ?>>) task.getApi().createUploadCall(user, item);
                        response = call.execute();
                        // On success, a delete removes the local resource; a post or patch first
                        // stores the server's first returned resource and then updates the local
                        // one, both in one transaction.
                        if (response.isSuccessful()) {
                            store.beginTransaction();
                            try {
                                switch (operation) {
                                    case Delete:
                                        store.delete(resource);
                                        break;
                                    case Patch:
                                    case Post: {
                                        final CommunicationStructure<?, ? extends Attributes, ?, ?> body = (CommunicationStructure<?, ? extends Attributes, ?, ?>) response.body();
                                        storeFirstResource(body, store);
                                        store.update(resource);
                                        break;
                                    }
                                }
                                store.commit();
                            } catch (final Exception e) {
                                store.rollback();
                                throw new DatabaseStoreException(e);
                            }
                        } else {
                            final CommunicationError error = errorConverter.convert(response);
                            final String code = error.getCode();
                            final String status = error.getStatus();

                            final ErrorKey apiError = new ErrorKey(status, code);
                            // For transient or not-found errors the server copy is fetched by id
                            // and type before deciding.
                            if (apiError.equals(ErrorKey.Matchers.getTransientError()) || apiError.equals(ErrorKey.Matchers.getNotFoundError())) {
                                final Response<CommunicationStructure<?, ? extends Attributes, ?, ?>> sResponse = (Response<CommunicationStructure<?, ? extends Attributes, ?, ?>>) sync.getFilteredIndex(user, item.getEntity().getId(), item.getEntity().getType()).execute();
                                if (sResponse.isSuccessful() && !sResponse.body().getData().isEmpty()) {
                                    final Resource<? extends SampleAttributes> body = (Resource<? extends SampleAttributes>) sResponse.body().getData().get(0);
                                    final SampleAttributes oAttributes = (SampleAttributes) item.getEntity().getAttributes();
                                    final SampleAttributes sAttr = (SampleAttributes) body.getAttributes();
                                    // Example: local version 5 with server 3 exceeds 4, so the
                                    // local change is reverted; local 4 with server 3 goes to the
                                    // resolver.
                                    if (oAttributes.getVersion() > (sAttr.getVersion() + 1)) {
                                        store.revert(item.getEntity());
                                    } else {
                                        final ConflictData<SampleAttributes> conflict = new ConflictData<>(body, (Resource<SampleAttributes>) item.getEntity(),
                                                error, sync);
                                        applyResolution(conflict, (SampleSyncTask<SampleAttributes>) task, response);
                                    }
                                } else {
                                    // No server copy was returned: not-found still goes to the
                                    // resolver with a null server resource, while a transient
                                    // error aborts the sync.
                                    final boolean isNotFound = apiError.equals(ErrorKey.Matchers.getNotFoundError());

                                    if (isNotFound) {
                                        final ConflictData<SampleAttributes> conflict = new ConflictData<>(null, (Resource<SampleAttributes>) item.getEntity(),
                                                error, sync);
                                        applyResolution(conflict, (SampleSyncTask<SampleAttributes>) task, response);
                                    } else {
                                        throw new SyncCancelledOnErrorException(response.raw());
                                    }
                                }
                            } else {
                                // Any other error goes to the resolver with no server copy; this
                                // call is outside a store transaction, so a cancelSync result
                                // propagates unwrapped.
                                final ConflictData<SampleAttributes> conflict = new ConflictData<>(null, (Resource<SampleAttributes>) item.getEntity(), error,
                                        sync);
                                applyResolution(conflict, (SampleSyncTask<SampleAttributes>) task, response);
                            }
                        }
                    }
                    // The loop ends only when this count reaches zero.
                    pending = store.countPending(user);
                }
            }
            syncNotifier.onSyncEnd(sync);
        } catch (final Exception e) {
            Logger.error("EntitySync", "cannot upload to service: " + syncables, e);
            e.printStackTrace();

            if (e instanceof SyncCancelledException) {
                throw e;
            }
            final SyncStatus status = new SyncStatus(e);
            syncNotifier.onSyncResult(sync, status, SyncDataSource.SyncListener.SyncResultCallback.UPLOAD);
            throw e;
        }
    }

    /**
     * Only the first resource of the response is stored; a null body, null or empty data, or a
     * null first element stores nothing.
     */
    private void storeFirstResource(final CommunicationStructure<?, ?, ?, ?> body, final ResourceStore store) throws Exception {
        if (body == null) {
            return;
        }
        final List<? extends Resource<?>> data = body.getData();
        if (data != null && !data.isEmpty()) {
            final Resource<?> firstResource = data.get(0);
            if (firstResource != null) {
                store.store(firstResource);
            }
        }
    }

    /**
     * Returns the "next" link's URL, or null when the body, links object, link map or entry is
     * missing; null ends the paging loop in download.
     */
    private String getNextPageUrl(final CommunicationStructure<?, ? extends Attributes, ?, ?> body) {
        if (body == null) {
            return null;
        }
        if (body.getLinks() == null) {
            return null;
        }
        final Map<String, ? extends Link> links = body.getLinks().getLinks();
        if (links == null || links.isEmpty()) {
            return null;
        }
        final Link nextLink = links.get("next");
        if (nextLink == null) {
            return null;
        }
        return nextLink.getUrl();
    }

    /**
     * Groups primary and included resources by type and merges each group through the task
     * registered for that type, skipping types with no task. Each group runs in its own
     * transaction, so a failure rolls back only that group, groups already committed stay, and the
     * error is rethrown wrapped in DatabaseStoreException.
     */
    @SuppressWarnings("unchecked")
    private void mergeDownloaded(final SyncSession<?> sync, final CommunicationStructure<?, ? extends Attributes, ?, ?> body) {
        final String user = session.userId.getValue().toString();
        final Map<String, SampleSyncTask> tasks = sync.getProcessors();
        final List<Resource<? extends Attributes>> results = new LinkedList<>();
        if (body.getData() != null) {
            results.addAll((List<Resource<? extends Attributes>>) body.getData());
        }
        final List<Resource<?>> included = IncludedResources.extract(body);
        results.addAll((List<Resource<? extends Attributes>>) included);
        final Map<String, List<Resource<? extends Attributes>>> resources = new HashMap<>();
        for (final Resource<? extends Attributes> result : results) {
            final String type = result.getType();
            List<Resource<? extends Attributes>> list = resources.get(type);
            if (list == null) {
                list = new LinkedList<>();
                resources.put(type, list);
            }
            list.add(result);
        }
        for (final Map.Entry<String, List<Resource<? extends Attributes>>> mapEntry : resources.entrySet()) {
            final String type = mapEntry.getKey();
            final SampleSyncTask<?> table = (SampleSyncTask<?>) tasks.get(type);
            if (table == null) {
                continue;
            }
            final ResourceStore store = table.getStorage();
            store.beginTransaction();
            try {
                for (final Resource<? extends Attributes> resource : mapEntry.getValue()) {
                    final Resource<?> data = store.findResource(user, resource.getId(), type);
                    // A deletedAt of -1 counts as not deleted, the same as null.
                    final boolean deleted = ((SampleAttributes) resource.getAttributes()).getDeletedAt() != null && ((SampleAttributes) resource.getAttributes()).getDeletedAt()
                            != -1;

                    // If the entity doesn't exist local & hasn't been deleted, we insert it.
                    // if the entity doesn't exist local & has been deleted, we don't need to insert it at all.
                    if (data == null) {
                        if (deleted) {
                            continue;
                        }
                        store.insert(user, resource);
                    } else {
                        if (deleted) {
                            store.delete(data);
                            continue;
                        }
                        // Clean local: equal versions are left alone, a newer server copy is
                        // stored and a newer local copy is reverted. Dirty local: server 4 with
                        // local 5 is a local edit awaiting upload and is kept; local 7 is
                        // reverted; local 4 or lower is a conflict.
                        Long oVer = getVersion(data);
                        Long sVer = getVersion(resource);
                        // A resource without a readable version is logged and skipped rather than
                        // failing the group.
                        if (oVer == null) {
                            Logger.info("EntitySync", "cannot get Version from entity: " + data);
                            continue;
                        }
                        if (sVer == null) {
                            Logger.info("EntitySync", "cannot get Version from entity: " + resource);
                            continue;
                        }
                        if (!store.isDirty(data)) {
                            if (Objects.equals(sVer, oVer)) {
                                // ignore
                            } else if (oVer < sVer) {
                                // store server
                                store.store(resource);
                            } else if (oVer > sVer) {
                                // revert local
                                store.revert(data);
                            }
                        } else {
                            // this might be original resource
                            // check if it is new enough
                            if (oVer == (sVer + 1)) {
                                // continue
                            } else if (oVer > sVer) {
                                // revert local
                                store.revert(data);
                            } else if (oVer <= sVer) {
                                // server is newer, but we are dirty
                                // -> conflict.
                                final CommunicationError error = new CommunicationError();
                                // A conflict error is built locally since no failed request
                                // exists; the null response means a cancelSync result carries no
                                // response.
                                error.setStatus(ErrorKey.Matchers.getConflictError().getStatus());
                                error.setCode(ErrorKey.Matchers.getConflictError().getCode());
                                final ConflictData<SampleAttributes> conflict = new ConflictData<>((Resource<SampleAttributes>) resource, (Resource<SampleAttributes>) data,
                                        error, sync);
                                // Runs inside the group's transaction, so a cancelSync thrown here
                                // is caught below, rolled back and rethrown as
                                // DatabaseStoreException.
                                applyResolution(conflict, (SampleSyncTask<SampleAttributes>) table, null);
                            }
                        }
                    }
                }
                store.commit();
            } catch (final Exception e) {
                store.rollback();
                throw new DatabaseStoreException(e);
            }
        }
    }

    /**
     * Null for a null resource, for attributes that are not SampleAttributes, or when the
     * attributes hold no version.
     */
    private Long getVersion(Resource<? extends Attributes> resource) {
        if (resource == null) {
            return null;
        }
        if (!(resource.getAttributes() instanceof SampleAttributes)) {
            return null;
        }
        final SampleAttributes attributes = (SampleAttributes) resource.getAttributes();
        return attributes.getVersion();
    }

    /**
     * Asks the task's resolver for an action and applies it to the resolved resource. cancelSync
     * throws SyncCancelledOnErrorException carrying the raw HTTP response, or null when no
     * response is given.
     */
    private <T extends SampleAttributes> void applyResolution(@NonNull final ConflictData<T> conflict, @NonNull final SampleSyncTask<T> table, @Nullable final Response<?> response) throws Exception {
        final SyncResult<T> resolution = table.getResolver().resolve(conflict);
        final ResourceStore<T> store = table.getStorage();
        final Resource<T> resource = resolution.getResource();
        switch (resolution.getAction()) {
            case invalidate:
                store.revert(resource);
                break;
            case update:
                store.store(resource);
                break;
            case delete:
                store.delete(resource);
                break;
            case createNewId:
                store.assignNewId(resource);
                break;
            case cancelSync:
                final okhttp3.Response res = response == null ? null : response.raw();
                throw new SyncCancelledOnErrorException(res);
            // Any other action leaves the store untouched.
            default:
                break;
        }
    }
    
    /**
     * Aborts a session's sync; carries the raw response of the request that failed, or null when
     * raised from a download-time conflict.
     */
    public static class SyncCancelledOnErrorException extends IllegalStateException {
        private static final long serialVersionUID = 888394783952969093L;
        private okhttp3.Response response;

        public SyncCancelledOnErrorException(@Nullable final okhttp3.Response response) {
            this.response = response;
        }

        @Nullable
        public okhttp3.Response getResponse() {
            return response;
        }

        @Override
        public String toString() {
            return "SyncCancelledOnErrorException [response=" + response + "]";
        }
    }

    /**
     * Thrown after a store transaction has been rolled back, wrapping the original failure.
     */
    public static class DatabaseStoreException extends IllegalStateException {
        private static final long serialVersionUID = 8190120671837621335L;

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        DatabaseStoreException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Thrown when the cancel flag is seen; download and upload pass it on without reporting, and
     * sync turns it into the CANCELLED listener state.
     */
    public static class SyncCancelledException extends IllegalStateException {
        private static final long serialVersionUID = -1305028387301756468L;
    }

    /**
     * Thrown when the pending count stops falling; sync then marks the session as not succeeded
     * and endless.
     */
    public static class EndlessLoopException extends IllegalStateException {
        private static final long serialVersionUID = 881521241171109778L;
    }
}
