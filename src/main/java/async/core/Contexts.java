package async.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Where launched tasks run: background threads, or the main thread.
 */
public final class Contexts {

    public static final Executor BACKGROUND = Executors.newCachedThreadPool();

    public static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);

    private Contexts() {
    }
}
