package cc.talletro.smarthomev5.support.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's task runner: background work now, later or at a fixed rate, and posts to the main
 * thread. A scheduled task can be taken back with remove.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Future<?>> scheduled = new ConcurrentHashMap<>();

    private TaskScheduler() {
        executor.setRemoveOnCancelPolicy(true);
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void schedule(Runnable task, long delayMs) {
        scheduled.put(task, executor.schedule(task, delayMs, TimeUnit.MILLISECONDS));
    }

    public void scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        scheduled.put(task, executor.scheduleAtFixedRate(task, initialDelay, period, unit));
    }

    /** Runs the task on the main thread. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /** Cancels a task given to schedule or scheduleAtFixedRate, and takes it off the main thread's queue. */
    public void remove(Runnable task) {
        Future<?> future = scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
        mainHandler.removeCallbacks(task);
    }
}
