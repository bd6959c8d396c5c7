/*
 * Syncs timezone samples between the local content provider and the server, using the same row
 * flags as the sleep-session sync: -1 meaning "not set" in deletedAt and updatedAtLocal, and
 * isUploaded and isCorrupt as 0 or 1. queryUnsyncedIds selects changed rows, and getPending turns
 * up to limit of them into Delete, Patch or Post items. update, revert and assignNewId then adjust
 * the local row by sampleId after a server round trip. Upload items carry only the resource, with
 * no extra file parts.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import app.core.SleepDataStore.LocalTimezoneRecord;

import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.RtNetworkSample;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.timezonesample.TimezoneAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimezoneSampleSync extends SampleSyncBase<TimezoneAttributes> {
    private Context context;

    public TimezoneSampleSync(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void insert(String userId, Resource<TimezoneAttributes> sample) throws Exception {
        // A resource that createFromResource cannot convert (null result) is skipped silently.
        LocalTimezoneRecord sampleEntity = LocalTimezoneRecord.createFromResource(sample);
        if(sampleEntity == null) return;

        sampleEntity.save(this.context);
    }

    @Override
    public void store(Resource<TimezoneAttributes> sample) throws Exception {
        LocalTimezoneRecord sampleEntity = LocalTimezoneRecord.createFromResource(sample);
        if(sampleEntity == null) return;

        sampleEntity.delete(this.context); // LocalTimezoneRecord.delete is its updateTimezone alias
    }

    @Override
    public void delete(Resource<TimezoneAttributes> sample) throws Exception {
        // A null sample is ignored. Otherwise the row is removed through the shared SampleStore by
        // sample id.
        if(sample == null) return;

        SampleStore.getInstance(this.context).deleteTimezoneSample(sample.getId());
    }

    @Override
    public Resource<TimezoneAttributes> findResource(String userId, String resourceId, String resourceType){
        // The lookup uses only the resource id; userId and resourceType do not affect the result.
        LocalTimezoneRecord sample = LocalTimezoneRecord.findBySampleId(context, resourceId);
        if(sample == null) return null;

        return sample.toResource(context);
    }

    @Override
    public void clearPending(String userId) throws Exception {
        // Deletes this user's timezone rows that carry a deletion time and were never uploaded.
        String whereClause = "userId=? AND deletedAt!=? AND isUploaded=?";
        String[] whereArgs = {userId, "-1", "0"};

        context.getContentResolver().delete(SampleFacade.CONTENT_URI_TIMEZONE, whereClause, whereArgs);
    }

    @Override
    public boolean isDirty(Resource<TimezoneAttributes> sample) {
        // A row with updatedAtLocal other than -1 is dirty. A missing row counts as clean.
        LocalTimezoneRecord localSample = LocalTimezoneRecord.findBySampleId(this.context, sample.getId());
        if(localSample == null) return false;

        return localSample.getUpdatedAtLocal() != -1;
    }

    @Override
    public void update(Resource<TimezoneAttributes> sample) throws Exception {

        ContentValues updateValues = new ContentValues();
        // Marking the row uploaded and resetting updatedAtLocal to -1 takes it out of the pending
        // query until it changes again.
        updateValues.put("isUploaded", 1);
        updateValues.put("updatedAtLocal", -1);

        String whereClause = "sampleId=?";
        String[] whereArgs = {sample.getId()};

        context.getContentResolver().update(SampleFacade.CONTENT_URI_TIMEZONE, updateValues, whereClause, whereArgs);
    }

    @Override
    public void revert(Resource<TimezoneAttributes> sample) throws Exception {
        ContentValues updateValues = new ContentValues();
        // isCorrupt = 1 keeps the row out of every later pending query.
        updateValues.put("isCorrupt", 1);

        String whereClause = "sampleId=?";
        String[] whereArgs = {sample.getId()};

        context.getContentResolver().update(SampleFacade.CONTENT_URI_TIMEZONE, updateValues, whereClause, whereArgs);
    }

    @Override
    public int countPending(String userId) {
        // Counts all matching ids, with no limit applied.
        List<String> items = queryUnsyncedIds(userId);
        return items.size();
    }

    @NonNull
    private List<String> queryUnsyncedIds(@NonNull String userId) {
        String[] projection = {"sampleId"};
        String sortOrder = null;

        long syncStartTime = this.getSyncStartTime();
        // Same filter as the sleep-session query, but without any endTimestamp condition.
        String selection = "startTimestamp >= ? AND updatedAtLocal != -1 AND isCorrupt != 1 AND uploadRestriction != 1 AND userId =? ";
        String[] selectionArgs = { String.valueOf(syncStartTime), userId };

        // Unlike the sleep-session query, there is no catch here, so a failing query throws out of
        // countPending and getPending. A null cursor still yields an empty list.
        try (Cursor cursor = context.getContentResolver().query(SampleFacade.CONTENT_URI_TIMEZONE, projection, selection, selectionArgs, sortOrder)) {
            if(cursor == null) return Collections.emptyList();

            List<String> results = new ArrayList<>(cursor.getCount());
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                results.add(cursor.getString(cursor.getColumnIndex("sampleId")));
            }
            return results;
        }
    }

    @Override
    public List<SyncItem> getPending(String userId, int limit){
        List<String> samples = queryUnsyncedIds(userId);
        // For example, limit 10 with 25 pending ids loads only the first 10. Rows missing on
        // reload are skipped, so the result can be shorter than size.
        int size = Math.min(limit, samples.size());
        List<SyncItem> items = new ArrayList<SyncItem>(size);
        for(int i = 0; i < size; i++) {
            String id = samples.get(i);
            LocalTimezoneRecord sample = LocalTimezoneRecord.findBySampleId(context, id);
            if(sample == null) continue;

            // A set deletedAt wins over the upload flag. Otherwise an uploaded row becomes Patch
            // and a new row becomes Post.
            NetworkOperationType operationType =
                    sample.deletedAt != -1 ? NetworkOperationType.Delete
                            : sample.isUploaded ? NetworkOperationType.Patch
                            : NetworkOperationType.Post;

            Resource<TimezoneAttributes> resource = sample.toResource(context);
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
    public SyncItem buildUploadItem(Resource<TimezoneAttributes> resource,
                                    NetworkOperationType operationType){

        // Builds a single-resource request with no attached file part.
        SampleStructure structure = new SampleStructure(false);
        structure.setData(Collections.singletonList((Resource) resource));
        MultipartRequest.RequestBuilder requestBuilder = SyncItem.createRequestBuilder(RtNetworkSample.getInstance(), structure);
        return new SyncItem(operationType, resource, requestBuilder.build());
    }

    @Override
    public void assignNewId(Resource<TimezoneAttributes> resource) throws Exception {

        String oldSampleId = resource.getId();
        String selection = "sampleId=?";
        String[] selectionArgs = {oldSampleId};

        // Renames only the timezone row. The selection uses the old id, so exactly the rows that
        // held it receive the new one.
        String newSampleId = Converters.generateSampleId();
        ContentValues cv = new ContentValues();
        cv.put("sampleId", newSampleId);

        // Update timezone sample
        context.getContentResolver().update(SampleFacade.CONTENT_URI_TIMEZONE, cv, selection, selectionArgs);
    }

}
