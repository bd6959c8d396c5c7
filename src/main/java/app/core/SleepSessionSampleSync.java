/*
 * Syncs sleep-session samples between the local content provider and the server. queryUnsyncedIds
 * selects the ids of locally changed rows, countPending and getPending build on it, and getPending
 * turns up to limit of them into Delete, Patch or Post sync items. The row flags carry the shared
 * state: deletedAt and updatedAtLocal use -1 for "not set", and isUploaded and isCorrupt are 0 or
 * 1. After a server round trip, update marks a row as synced, revert flags it corrupt, and
 * assignNewId renames it together with its event traces.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import app.core.SleepSessionTables.SleepSession2;

import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.RtNetworkSample;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SleepSessionSampleSync extends SampleSyncBase<SleepSessionAttributes> {

    private Context context;

    public SleepSessionSampleSync(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void insert(String userId, Resource<SleepSessionAttributes> sample) throws Exception {
        SleepSession2 sampleEntity = SleepSession2.fromResource(sample);
        if(sampleEntity == null) return;

        sampleEntity.save(this.context);
    }

    @Override
    public void store(Resource<SleepSessionAttributes> sample) throws Exception {
        SleepSession2 sampleEntity = SleepSession2.fromResource(sample);
        if(sampleEntity == null) return;

        sampleEntity.update(this.context);
    }

    @Override
    public void delete(Resource<SleepSessionAttributes> sample) throws Exception {
        if(sample == null) return;

        SampleStore.getInstance(this.context).deleteSleepSessionById(sample.getId());
    }


    @Override
    public Resource<SleepSessionAttributes> findResource(String userId, String resourceId, String resourceType){
        SleepSession2 sample = SleepSession2.loadBySampleId(context, resourceId);
        if(sample == null) return null;

        return sample.toResource(context);
    }

    @Override
    public void clearPending(String userId) throws Exception {
        // Deletes this user's rows that carry a deletion time and were never uploaded.
        String whereClause = "userId=? AND deletedAt!=? AND isUploaded=?";
        String[] whereArgs = {userId, "-1", "0"};

        context.getContentResolver().delete(SampleFacade.CONTENT_URI_SLEEP_SESSION, whereClause, whereArgs);
    }

    @Override
    public boolean isDirty(Resource<SleepSessionAttributes> sample) {
        // A sample counts as dirty when its local row has an updatedAtLocal other than -1. A
        // sample with no local row counts as clean.
        SleepSession2 localSample = SleepSession2.loadBySampleId(this.context, sample.getId());
        if(localSample == null) return false;

        return localSample.getUpdatedAtLocal() != -1;
    }

    @Override
    public void update(Resource<SleepSessionAttributes> sample) throws Exception {

        // Setting isUploaded to 1 and updatedAtLocal to -1 takes the row out of queryUnsyncedIds,
        // and makes any later local edit go out as a Patch.
        ContentValues updateValues = new ContentValues();
        updateValues.put("isUploaded", 1);
        updateValues.put("updatedAtLocal", -1);

        String whereClause = "sampleId=?";
        String[] whereArgs = {sample.getId()};

        context.getContentResolver().update(SampleFacade.CONTENT_URI_SLEEP_SESSION, updateValues, whereClause, whereArgs);
    }

    @Override
    public void revert(Resource<SleepSessionAttributes> sample) throws Exception {
        ContentValues updateValues = new ContentValues();
        // isCorrupt = 1 excludes the row from queryUnsyncedIds, so it stops being offered for
        // upload.
        updateValues.put("isCorrupt", 1);

        String whereClause = "sampleId=?";
        String[] whereArgs = {sample.getId()};

        context.getContentResolver().update(SampleFacade.CONTENT_URI_SLEEP_SESSION, updateValues, whereClause, whereArgs);
    }

    @Override
    public int countPending(String userId) {
        List<String> items = queryUnsyncedIds(userId);
        return items.size();
    }

    @NonNull
    private List<String> queryUnsyncedIds(@NonNull String userId) {
        String[] projection = {"sampleId"};
        String sortOrder = null;

        long syncStartTime = this.getSyncStartTime();
        // Rows qualify only if they start at or after the sync start time, are changed locally,
        // are not corrupt or upload-restricted, belong to the user, and have an endTimestamp other
        // than 0 or Long.MAX_VALUE. For example, a row with endTimestamp 0 is left out even when
        // updatedAtLocal is set.
        String selection = "startTimestamp >= ? AND updatedAtLocal != -1 AND isCorrupt != 1 AND uploadRestriction != 1 AND userId =? AND endTimestamp NOT IN (0, ?)";
        String[] selectionArgs = { String.valueOf(syncStartTime), userId, String.valueOf(Long.MAX_VALUE) };

        // try-with-resources closes the cursor on every path. A null cursor yields an empty list.
        try (Cursor cursor = context.getContentResolver().query(SampleFacade.CONTENT_URI_SLEEP_SESSION, projection, selection, selectionArgs, sortOrder)) {
            if(cursor == null) return Collections.emptyList();
            List<String> results = new ArrayList<>(cursor.getCount());
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                results.add(cursor.getString(cursor.getColumnIndex("sampleId")));
            }
            return results;
        } catch (Exception e) {
            // A failing query yields no ids
            return Collections.emptyList();
        }
    }

    @Override
    public List<SyncItem> getPending(String userId, int limit){
        List<String> samples = queryUnsyncedIds(userId);
        // For example, limit 50 with 3 pending ids gives size 3. Ids whose row has vanished by
        // reload are skipped, so the result can be shorter than size. A negative limit makes size
        // negative, and the ArrayList constructor then throws IllegalArgumentException.
        int size = Math.min(limit, samples.size());
        List<SyncItem> items = new ArrayList<SyncItem>(size);
        for(int i = 0; i < size; i++) {
            String id = samples.get(i);
            SleepSession2 sample = SleepSession2.loadBySampleId(context, id);
            if(sample == null) continue;

            // Deletion takes precedence: a row with deletedAt set becomes Delete even if uploaded.
            // Otherwise an uploaded row becomes Patch, and a never-uploaded row becomes Post.
            NetworkOperationType operationType =
                    sample.deletedAt != -1 ? NetworkOperationType.Delete
                            : sample.uploaded ? NetworkOperationType.Patch
                            : NetworkOperationType.Post;

            Resource<SleepSessionAttributes> resource = sample.toResource(context);
            // Delete items carry only the resource, with no multipart body or event trace.
            if(operationType == NetworkOperationType.Delete){
                    items.add(new SyncItem(resource));
            } else {
                SyncItem syncItem = buildUploadItem(resource, operationType);
                items.add(syncItem);
            }
        }

        // The whole list passes through SampleSyncHelper.checkEntities before it is returned.
        SampleSyncHelper.INSTANCE.checkEntities(items);
        return items;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public SyncItem buildUploadItem(Resource<SleepSessionAttributes> resource,
                                    NetworkOperationType operationType){

        // Wraps the single resource as the structure's data list; the raw Resource cast lets the
        // typed resource fit that list.
        SampleStructure structure = new SampleStructure(false);
        structure.setData(Collections.singletonList((Resource) resource));
        MultipartRequest.RequestBuilder requestBuilder
                = SyncItem.createRequestBuilder(RtNetworkSample.getInstance(), structure);

        // Attaches the session's event traces as an extra multipart file part named event_trace,
        // sent as event_trace.json with type application/json.
        String traceJson = this.buildTraceJson(resource.getId());
        requestBuilder.addFile("event_trace", "event_trace.json", RequestBody.create(MediaType.parse("application/json"), traceJson));

        return new SyncItem(operationType, resource, requestBuilder.build());
    }

    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public String buildTraceJson(String sleepSessionId){
        // Loads the trace events stored under this session id and serializes them.
        List<EventTraceElement> events = SampleStore.getInstance(this.context).getEventTrace(sleepSessionId);
        return EventTraceElement.toJson(events);
    }

    @Override
    public void assignNewId(Resource<SleepSessionAttributes> resource) throws Exception {

        String oldSampleId = resource.getId();
        String selection = "sampleId=?";
        String[] selectionArgs = {oldSampleId};

        // The new id goes first to the session table and then to the trace table. Both updates
        // select rows by the old id, so the traces follow the session. If the second update fails,
        // the session and its traces end up under different ids.
        String newSampleId = Converters.generateSampleId();
        ContentValues cv = new ContentValues();
        cv.put("sampleId", newSampleId);

        // Update Sleep-Session
        context.getContentResolver().update(SampleFacade.CONTENT_URI_SLEEP_SESSION, cv, selection, selectionArgs);

        // Update Event-Traces
        cv.clear();
        cv.put("sampleId", newSampleId);
        context.getContentResolver().update(SampleFacade.CONTENT_URI_TRACE, cv, selection, selectionArgs);
    }

}
