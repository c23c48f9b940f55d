// Stand-in for NetEase IM (NIM) SDK's internal upload queue (com.netease.nimlib.j.a.b.a, named
// a_2 by the app's sources). NetEase's file storage cannot be had here: the file stays where it
// is, and a task reports its file: address when the file exists, or code 404 when it does not.
package com.netease.nimlib.j.a.b;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {

    private static final a_2 instance = new a_2();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static a_2 a() {
        return instance;
    }

    /** Queues the upload of path; md5 and tag are the caller's and are not needed here. */
    public Runnable a(String path, String md5, Object tag, c callback) {
        Task task = new Task(path, callback);
        worker.execute(task);
        return task;
    }

    /** Cancels a task that has not run yet. */
    public void a(Runnable task) {
        ((Task) task).cancelled = true;
    }

    private static final class Task implements Runnable {
        final String path;
        final c callback;
        volatile boolean cancelled;

        Task(String path, c callback) {
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            callback.a();
            File file = new File(path);
            if (!file.isFile()) {
                callback.a(404);
                return;
            }
            callback.a(file.length(), file.length());
            callback.a(file.toURI().toString());
        }
    }
}
