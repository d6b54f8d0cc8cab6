package com.peltadex.groundy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.peltadex.groundy.annotations.OnCallback;
import com.peltadex.groundy.annotations.OnFailure;
import com.peltadex.groundy.annotations.OnSuccess;
import com.peltadex.groundy.annotations.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for the Groundy task library, which no registry serves: only what this app calls.
 * Queued tasks run one at a time on a background thread. Their results, progress and named
 * callbacks reach the callback object's methods annotated for the task's class (or a superclass
 * of it) on the main thread, each {@link Param} filled from the bundle under its key.
 */
public class Groundy {

    /**
     * Queued tasks run on one daemon thread in this process. The Groundy library runs them inside
     * its own Android service, so here no service is started, and the host checks idle instead.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "groundy");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final AtomicInteger PENDING = new AtomicInteger();

    private final Class<? extends GroundyTask> taskClass;
    private final Bundle args = new Bundle();
    private Object callback;

    private Groundy(Class<? extends GroundyTask> taskClass) {
        this.taskClass = taskClass;
    }

    public static Groundy create(Class<? extends GroundyTask> taskClass) {
        return new Groundy(taskClass);
    }

    public Groundy arg(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public Groundy callback(Object callback) {
        this.callback = callback;
        return this;
    }

    /** Callbacks reach any object here, an activity or not, so this changes nothing. */
    public Groundy allowNonUiCallbacks() {
        return this;
    }

    public void queueUsing(Context context) {
        final GroundyTask task;
        try {
            task = taskClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + taskClass.getName(), e);
        }
        task.setContext(context.getApplicationContext());
        task.addArgs(args);
        task.groundy = this;
        PENDING.incrementAndGet();
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TaskResult result;
                    try {
                        result = task.doInBackground();
                    } catch (RuntimeException e) {
                        android.util.Log.e("Groundy", taskClass.getName() + " threw", e);
                        result = new Failed();
                    }
                    if (result instanceof Failed) {
                        deliver(OnFailure.class, null, result.data);
                    } else if (!(result instanceof Cancelled)) {
                        deliver(OnSuccess.class, null, result.data);
                    }
                } finally {
                    PENDING.decrementAndGet();
                }
            }
        });
    }

    /** True when no queued task is waiting or running; the host waits on it. */
    public static boolean idle() {
        return PENDING.get() == 0;
    }

    void deliver(Class<? extends Annotation> kind, String name, final Bundle data) {
        if (callback == null) {
            return;
        }
        for (final Method method : callback.getClass().getMethods()) {
            if (hears(method, kind, name)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(method, data);
                    }
                });
            }
        }
    }

    private boolean hears(Method method, Class<? extends Annotation> kind, String name) {
        Annotation annotation = method.getAnnotation(kind);
        if (annotation == null
                || (annotation instanceof OnCallback && !((OnCallback) annotation).name().equals(name))) {
            return false;
        }
        try {
            Class<?> heard = (Class<?>) kind.getMethod("value").invoke(annotation);
            return heard.isAssignableFrom(taskClass);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void invoke(Method method, Bundle data) {
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] values = new Object[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    values[i] = data.get(((Param) annotation).value());
                }
            }
        }
        try {
            method.invoke(callback, values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
