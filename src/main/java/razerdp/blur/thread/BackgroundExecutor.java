/*
 * Runs tasks on one static thread pool that is built when the class loads and sized from the
 * processor count.
 */
package razerdp.blur.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static ExecutorService executor;
    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // SynchronousQueue holds no tasks, so a busy pool starts a new thread up to cpuCount*2+1.
        // For example, 4 CPUs give 4 core and 9 max threads, and idle extra threads end after 20
        // seconds.
        executor = new ThreadPoolExecutor(cpuCount, cpuCount * 2 + 1,
                20, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public static void execute(Runnable command) {
        // When all threads are busy, the rejection is printed and the task is dropped.
        try {
            executor.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
