/*
 * Hands out process-wide ids from 1 to 0xffffff, wrapping back to 1 after the top value.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(1);

    public static int nextId() {
        while (true) {
            int result = counter.get();
            int newValue = result + 1;
            if (newValue > 0xffffff) newValue = 1;
            // Retries until the compare-and-set wins, so concurrent callers each get a distinct
            // current value.
            if (counter.compareAndSet(result, newValue)) return result;
        }
    }
}
