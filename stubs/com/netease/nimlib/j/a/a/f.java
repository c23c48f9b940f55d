// Stand-in for NetEase IM (NIM) SDK's internal download queue (com.netease.nimlib.j.a.a.f): runs
// each task on a worker thread, fetching its URL into "<path>.tmp" and renaming it when complete.
package com.netease.nimlib.j.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f {

    private static final f instance = new f();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static f a() {
        return instance;
    }

    public final void a(final d task) {
        worker.execute(() -> run(task));
    }

    /** Cancels the task; one under way stops at its next block. */
    public final void b(d task) {
        task.cancelled = true;
    }

    private static void run(d task) {
        if (task.cancelled) {
            task.callback.d();
            return;
        }
        task.callback.a();
        File target = new File(task.path);
        File tmp = new File(task.path + ".tmp");
        try {
            URLConnection connection = new URL(task.url).openConnection();
            task.callback.b(connection.getContentLength());
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (task.cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    task.callback.a(done);
                }
            }
            if (task.cancelled) {
                tmp.delete();
                task.callback.d();
            } else if (tmp.renameTo(target)) {
                task.callback.b();
            } else {
                throw new IOException("cannot move download to " + target);
            }
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            task.callback.c();
        }
    }
}
