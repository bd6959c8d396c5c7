/*
 * The facades served by the app's SQLite content provider (SleepContentProvider over
 * SleepOpenHelper's sleep_db), all under the authority R.string.flavor_contentprovider_sqlite.
 * Built once per process; building them also sets the facades' static CONTENT_URI_* fields.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;

import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.sleep.contentProvider.SleepFacade;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacadeUtils {

    private static List<ContentProviderFacade> facades;

    public static String getAuthority(Context context) {
        return context.getString(R.string.flavor_contentprovider_sqlite);
    }

    public static synchronized List<ContentProviderFacade> getFacades(Context context) {
        if (facades == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            List<ContentProviderFacade> list = new ArrayList<>();
            list.add(new SampleFacade(appContext, getAuthority(appContext)));
            list.add(new SleepFacade(appContext));
            facades = Collections.unmodifiableList(list);
        }
        return facades;
    }
}
