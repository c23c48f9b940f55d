// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Injection by reflection: the {@link ContentView} layout of an activity, {@link ViewInject} fields
 * and {@link OnClick} methods of the object and its app superclasses.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Looks the views up under root. */
    public static void inject(final Object handler, View root) {
        // In this stub only @ViewInject fields and @OnClick methods are handled, while xUtils also
        // injects resources through @ResInject and binds its other event annotations, such as
        // @OnLongClick and @OnItemClick.
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject viewInject = f.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    f.setAccessible(true);
                    try {
                        f.set(handler, root.findViewById(viewInject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick onClick = m.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                m.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(v -> invoke(m, handler, v));
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object handler, View view) {
        try {
            if (m.getParameterTypes().length == 0) {
                m.invoke(handler);
            } else {
                m.invoke(handler, view);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
