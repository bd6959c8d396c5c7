/*
 * Serial queue of QueuedTask items that runs one task at a time on a Handler, each after its own
 * delay. Every add path inserts through LinkedList and then calls tryStartNext, which starts work
 * only when the queue is idle and enabled. startNext cancels any current task, pops the head and
 * posts its execute call. The task reports back through a fresh QueueCallback, where success
 * advances to the next task and failure clears everything. The running, current and enabled fields
 * are state shared across these paths.
 */
package app.core;

import android.os.Handler;

import java.util.Collection;
import java.util.LinkedList;

public class DeepLinkTaskQueue extends LinkedList {


    /**
     * One instance is created per executed task; the started flag makes repeated success reports
     * advance the queue only once.
     */
    public class QueueCallback {


        boolean started = false;

        public  synchronized void onResult(boolean success) {

            if (success) {
                if(!started) {
                    started = true;
                    startNext();
                }
            }
            else {
                // A failure drops all remaining tasks, cancels the current one and pending handler
                // posts, leaving the queue idle.
                clear();
                running = false;
                current = null;
            }

        }
    }


    /**
     * True from the moment tryStartNext starts work until the queue empties, fails or is cleared.
     */
    private boolean running = false;
    private final Handler handler;
    private QueuedTask current = null;
    private boolean enabled;

    public DeepLinkTaskQueue(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void add(int location, Object object) {
        addAt(location, (QueuedTask) object);
    }

    @Override
    public boolean add(Object object) {
        return addTask((QueuedTask) object);
    }

    @Override
    public boolean addAll(int location, Collection collection) {

        boolean superResult = super.addAll(location, collection);

        //start processing if idle
        tryStartNext();

        return superResult;
    }

    @Override
    public boolean addAll(Collection collection) {
        synchronized (this) {

            Boolean superResult = super.addAll(collection);

            //start processing if idle
            tryStartNext();

            return superResult;

        }
    }

    @Override
    public void addFirst(Object object) {
        addFirstTask((QueuedTask) object);
    }

    @Override
    public void addLast(Object object) {
        addLastTask((QueuedTask) object);
    }

    @Override
    public void clear() {
        synchronized (this) {

            for(int i=0; i< size(); i++) {
                //cancel all elements
                QueuedTask task = (QueuedTask) get(i);
                task.cancel();
            }

            super.clear();

            //cancel current
            if(current != null) {
                current.cancel();
            }

            //remove all pending callbacks
            handler.removeCallbacksAndMessages(null);

            running = false;
            current = null;
        }
    }

    public void tryStartNext() {
        synchronized (this) {
            if (!running && enabled) {
                running = true;
                startNext();
            }
        }
    }

    /**
     * Disabling does not stop a task already running; startNext then sees enabled false and marks
     * the queue idle.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        if(enabled)
            tryStartNext();
    }

    public void startNext() {
        synchronized (this) {

            //cancel current
            if(current != null) {
                current.cancel();
            }

            // Running stays true while a task is out, so adds during that time only enqueue; this
            // branch resets it when nothing is left.
            if (size() > 0 && enabled) {
                //take top element of queue
                current = (QueuedTask) removeFirst();
                //start after delay...
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the current field when the post fires, after its delay, not when
                        // it was posted.
                        current.execute(new QueueCallback());
                    }
                }, current.getDelay());

            } else {
                running = false;
                current = null;
            }
        }
    }

    public void addAt(int location, QueuedTask object) {
        super.add(location, object);

        //start processing if idle
        tryStartNext();
    }

    public void addFirstTask(QueuedTask object) {
        synchronized (this) {
            super.addFirst(object);

            //start processing if idle
            tryStartNext();
        }
    }

    public void addLastTask(QueuedTask object) {
        synchronized (this) {
            super.addLast(object);

            //start processing if idle
            tryStartNext();
        }
    }

    public synchronized boolean addTask(QueuedTask object) {

        Boolean superResult = super.add(object);

        //start processing if idle
        tryStartNext();

        return superResult;
    }




}
