package kd.epm.epbs.common.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base-service stand-in: the common thread pool; its threads end after a second idle.
 */
public class EpbsThreadPools {

    private static final ThreadPoolExecutor COMMON = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    static {
        COMMON.allowCoreThreadTimeOut(true);
    }

    public static void commonExecute(Runnable task) {
        COMMON.execute(task);
    }
}
