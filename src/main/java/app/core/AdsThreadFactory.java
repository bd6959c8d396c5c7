/*
 * Creates threads named with a running counter and the creation date and time, all at the priority
 * of the thread that built the factory.
 */
package app.core;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class AdsThreadFactory implements ThreadFactory {
   protected final AtomicLong threadCounter = new AtomicLong();
   private int priority = Thread.currentThread().getPriority();

   public AdsThreadFactory() {
   }

   public Thread newThread(Runnable r) {
      // A null group and a zero stack size fall back to Thread's defaults.
      Thread thread = new Thread((ThreadGroup)null, r, this.nextThreadName(), 0L);
      thread.setPriority(this.priority);
      return thread;
   }

   protected String nextThreadName() {
      // %tF and %<tT format the same timestamp as a date and a time; the counter starts at 1.
      return String.format(Locale.ENGLISH, "com.facebook.ads thread-%d %tF %<tT", new Object[]{Long.valueOf(this.threadCounter.incrementAndGet()), Long.valueOf(System.currentTimeMillis())});
   }
}
