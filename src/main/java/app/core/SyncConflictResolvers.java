/*
 * Supplies conflict resolvers for timezone, sleep session and application sample resources that
 * exist both as a network copy and a database copy. Each resolver answers two questions.
 * isSameEntity decides from key attributes whether the two copies are one record, and
 * mergeEntities returns the resource to keep, which is always the network object itself. In some
 * resolvers that object has database fields copied into it and its version raised by one. Every
 * method checks both arguments with Preconditions2 before reading them, and each factory call
 * builds a fresh anonymous resolver that holds no state.
 */
package app.core;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.applicationsample.ApplicationAttributes;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.network.sample.data.timezonesample.TimezoneAttributes;

public final class SyncConflictResolvers {

    /**
     * The constructor is private, so this is the only instance; the factory methods are static and
     * need no instance.
     */
    public static final SyncConflictResolvers INSTANCE = new SyncConflictResolvers();

    private SyncConflictResolvers() {
        // Singleton
    }

    /**
     * Two timezone samples are the same record when both the start time and the start-time
     * timezone offset are equal. Merging keeps every network field as it is.
     */
    public static final ConflictResolverBase<TimezoneAttributes> timezoneResolver() {
        return new ConflictResolverBase<TimezoneAttributes>() {
            @Override
            public Resource<TimezoneAttributes> mergeEntities(Resource<TimezoneAttributes> netEntity, Resource<TimezoneAttributes> dbEntity) {
                Preconditions2.checkNotNull(netEntity, "netEntity");
                Preconditions2.checkNotNull(dbEntity, "dbEntity");
                TimezoneAttributes netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                // Mutates the network attributes in place before returning the same object; a
                // network version of 3 comes back as 4.
                netAttributes.setVersion(netAttributes.getVersion() + 1L);
                return netEntity;
            }

            @Override
            public boolean isSameEntity(Resource<TimezoneAttributes> netEntity, Resource<TimezoneAttributes> dbEntity) {
                Preconditions2.checkNotNull(netEntity, "netEntity");
                Preconditions2.checkNotNull(dbEntity, "dbEntity");
                TimezoneAttributes netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                TimezoneAttributes dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                // The start time is compared first, and a mismatch returns false at once, so the
                // offset is only read when the start times match.
                if (!Preconditions2.areEqual(netAttributes.getStartTime(), dbAttributes.getStartTime())) {
                    return false;
                }
                // The attributes are fetched and null-checked again before each comparison, so
                // every getter call sits behind its own check.
                netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                return Preconditions2.areEqual(netAttributes.getStartTimeTimezoneOffset(), dbAttributes.getStartTimeTimezoneOffset());
            }
        };
    }

    /**
     * Sleep sessions are matched on start time and start-time timezone offset, like timezone
     * samples. Merging, however, mixes fields from both copies.
     */
    public static final ConflictResolverBase<SleepSessionAttributes> sleepSessionResolver() {
        return new ConflictResolverBase<SleepSessionAttributes>() {
            @Override
            public Resource<SleepSessionAttributes> mergeEntities(Resource<SleepSessionAttributes> netEntity, Resource<SleepSessionAttributes> dbEntity) {
                Preconditions2.checkNotNull(netEntity, "netEntity");
                Preconditions2.checkNotNull(dbEntity, "dbEntity");
                SleepSessionAttributes dbAttrs = dbEntity.getAttributes();
                SleepSessionAttributes netAttrs = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttrs, "dbAttrs");
                // Dreams, feeling and tags always come from the database copy, and every other
                // field comes from the network copy.
                netAttrs.setDreams(dbAttrs.getDreams());
                netAttrs.setFeeling(dbAttrs.getFeeling());
                netAttrs.setTags(dbAttrs.getTags());
                // The version is raised only after the copied fields are set, and it starts from
                // the network version: 5 becomes 6.
                netAttrs.setVersion(netAttrs.getVersion() + 1L);
                return netEntity;
            }

            @Override
            public boolean isSameEntity(Resource<SleepSessionAttributes> netEntity, Resource<SleepSessionAttributes> dbEntity) {
                Preconditions2.checkNotNull(netEntity, "netEntity");
                Preconditions2.checkNotNull(dbEntity, "dbEntity");
                // The attributes are held as the base Attributes type and cast to
                // SleepSessionAttributes at each comparison, which relies on the Resource's type
                // argument.
                Attributes netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                Attributes dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                if (!Preconditions2.areEqual(((SleepSessionAttributes) netAttributes).getStartTime(), ((SleepSessionAttributes) dbAttributes).getStartTime())) {
                    return false;
                }
                netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                return Preconditions2.areEqual(((SleepSessionAttributes) netAttributes).getStartTimeTimezoneOffset(), ((SleepSessionAttributes) dbAttributes).getStartTimeTimezoneOffset());
            }
        };
    }

    /**
     * Application samples are the same record only when app key, app version, feature set, branch
     * and platform are all equal. Merging returns the network copy untouched.
     */
    public static final ConflictResolverBase<ApplicationAttributes> applicationResolver() {
        return new ConflictResolverBase<ApplicationAttributes>() {
            @Override
            public Resource<ApplicationAttributes> mergeEntities(Resource<ApplicationAttributes> netEntity, Resource<ApplicationAttributes> dbEntity) {
                Preconditions2.checkNotNull(netEntity, "netEntity");
                Preconditions2.checkNotNull(dbEntity, "dbEntity");
                // Unlike the other two resolvers, this merge raises no version and copies nothing
                // from the database entity.
                return netEntity;
            }

            @Override
            public boolean isSameEntity(Resource<ApplicationAttributes> netEntity, Resource<ApplicationAttributes> dbEntity) {
                Preconditions2.checkNotNull(netEntity, "netEntity");
                Preconditions2.checkNotNull(dbEntity, "dbEntity");
                Attributes netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                Attributes dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                // The fields are compared in a fixed order and the method stops at the first
                // mismatch. Differing app keys return false without reading the version, feature
                // set, branch or platform.
                if (!Preconditions2.areEqual(((ApplicationAttributes) netAttributes).getAppKey(), ((ApplicationAttributes) dbAttributes).getAppKey())) {
                    return false;
                }
                netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                if (!Preconditions2.areEqual(((ApplicationAttributes) netAttributes).getAppVersion(), ((ApplicationAttributes) dbAttributes).getAppVersion())) {
                    return false;
                }
                netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                if (!Preconditions2.areEqual(((ApplicationAttributes) netAttributes).getAppFeatureSet(), ((ApplicationAttributes) dbAttributes).getAppFeatureSet())) {
                    return false;
                }
                netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                if (!Preconditions2.areEqual(((ApplicationAttributes) netAttributes).getAppBranch(), ((ApplicationAttributes) dbAttributes).getAppBranch())) {
                    return false;
                }
                netAttributes = netEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(netAttributes, "netEntity.attributes");
                dbAttributes = dbEntity.getAttributes();
                Preconditions2.checkNotNullExpressionValue(dbAttributes, "dbEntity.attributes");
                // Reached only when the first four fields match, so platform equality alone
                // decides the result.
                return Preconditions2.areEqual(((ApplicationAttributes) netAttributes).getPlatform(), ((ApplicationAttributes) dbAttributes).getPlatform());
            }
        };
    }
}
