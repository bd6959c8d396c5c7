/*
 * Turns a failed Retrofit response into a CommunicationError. The error body is read as text and
 * parsed by a lazily built, shared Gson into ErrorStructure, and the first entry of its error list
 * is returned. Any failure while doing this reaches the caller as IllegalArgumentException.
 */
package app.core;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

import retrofit2.Response;

public final class ErrorParser {
   /**
    * Volatile so that the double-checked lazy creation in getGson publishes a fully built instance
    * to other threads.
    */
   private volatile Gson gson;

   @NonNull
   public CommunicationError parseError(@NonNull Response response) throws IllegalArgumentException {
      try {
         String string = response.errorBody().string();
         Gson gson = this.getGson();
         ErrorStructure errorStructure;
         if(!(gson instanceof Gson)) {
            errorStructure = gson.fromJson(string, ErrorStructure.class);
         } else {
            errorStructure = GsonInstrumentation.fromJson(gson, string, ErrorStructure.class);
         }

         CommunicationError result;
         // Gson returns null for an empty body, so an empty body and an empty error list both
         // yield a blank CommunicationError.
         if(errorStructure == null || errorStructure.getErrors().isEmpty()) {
            result = new CommunicationError();
            return result;
         }

         result = errorStructure.getErrors().get(0);
         return result;
      } catch (Exception e) {
         throw new IllegalArgumentException(e);
      }
   }

   @NonNull
   private Gson getGson() {
      if(this.gson == null) {
         synchronized(this) {
            if(this.gson == null) {
               this.gson = new Gson();
            }
         }
      }

      return this.gson;
   }

   static class ErrorStructure extends CommunicationStructure<Attributes, Attributes, Meta, CommunicationError> {
      private ErrorStructure() {
      }
   }
}
