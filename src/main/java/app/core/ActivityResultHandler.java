/*
 * Declares a callback for activity results; its factory returns Facebook's CallbackManagerImpl as
 * the implementation.
 */
package app.core;

import android.content.Intent;

public interface ActivityResultHandler {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static ActivityResultHandler create() {
			return new com.facebook.internal.CallbackManagerImpl()::onActivityResult;
		}
	}
}
