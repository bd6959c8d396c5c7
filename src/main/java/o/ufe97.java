/*
 * Callback receiving a typed success result, a FacebookException error, or a cancellation.
 */
package o;

import com.facebook.FacebookException;

public interface ufe97<RESULT> {

   void onSuccess(final RESULT object);

   void onError(final FacebookException exception);

   void onCancel();
}
