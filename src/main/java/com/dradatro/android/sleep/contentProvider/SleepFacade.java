/*
 * Describes the energy table to the shared content-provider code: its URI and match code, the
 * CREATE TABLE and index SQL, and schema version 1. The constructor reads the authority from a
 * string resource, publishes the static energy URI and registers the energy path under code 9, so
 * matchesUri can resolve it in getType and getTable. It produces no initial data and no upgrade
 * statements.
 */
package com.dradatro.android.sleep.contentProvider;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.sleep.contentProvider.tables.Energy;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.LinkedList;
import java.util.List;

public class SleepFacade extends ContentProviderFacade {

    private final Context context;
    /**
     * Per instance, so each new facade reads the resource again and overwrites the static
     * AUTHORITY.
     */
    private boolean authorityInitialized = false;
    public static String AUTHORITY;

    public static Uri CONTENT_URI_ENERGY;

    public static final int CODE_ENERGY = 9;

    public static final String PATH_ENERGY = "energy";

    public SleepFacade(Context context) {
        super(context);
        this.context = context;

        // Rewritten by every construction, and null until a facade has been built.
        CONTENT_URI_ENERGY = Uri.parse("content://" + getAuthority(context) + "/energy");

        addUri(PATH_ENERGY, CODE_ENERGY);
    }

    @Override
    public List<String> getCreateTableStatements() {
        List<String> createTableStatements = new LinkedList<String>();
        createTableStatements.add(Energy.Table.createTableSql());
        return createTableStatements;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        List<String> createIndexStatements = new LinkedList<String>();
        createIndexStatements.addAll(Energy.Table.createIndexStatements());
        return createIndexStatements;
    }

    @Override
    public List<String> getCreateInitialDataStatements() {
        List<String> createInitialDataStatements = new LinkedList<String>();
        return createInitialDataStatements;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the path name, not a MIME type; unmatched URIs throw instead of returning null.
        switch (matchesUri(uri)) {
            case CODE_ENERGY:
                return PATH_ENERGY;
            default:
                throw new IllegalArgumentException("uri does not match");
        }
    }

    @Override
    public String getTable(int code) {
        switch (code) {
            case CODE_ENERGY:
                return Energy.Table.tableName;
            default:
                return null;
        }
    }

    @Override
    public String getAuthority(Context context) {
        if (!authorityInitialized) {
            AUTHORITY = context.getString(R.string.flavor_contentprovider_sqlite);
            authorityInitialized = true;
        }
        return AUTHORITY;
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public int getCurrentVersion() {
        return 1;
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion) {
        List<String> upgradeStatements = new LinkedList<String>();
        return upgradeStatements;
    }
}
