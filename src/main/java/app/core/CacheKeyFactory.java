/*
 * Produces an IamDialog key for a file name by delegating to IamDialog.create, on KitKat or later.
 */
package app.core;

import android.os.Build;
import android.support.annotation.RequiresApi;

public class CacheKeyFactory {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public IamDialog createKey(String filename) {
        return IamDialog.create(filename);
    }

}
