package org.velrelor.router;

import android.content.Context;

import org.velrelor.router.rule.ActivityRule;
import org.velrelor.router.rule.Rule;

/**
 * Route strings to screens: the app routes each screen at its start, callers invoke a path and
 * start the Intent they get back.
 */
public class Router {
    private static final Rule ACTIVITY = new ActivityRule();

    public static void router(String path, Class target) {
        ACTIVITY.router(path, target);
    }

    public static Object invoke(Context context, String path) {
        return ACTIVITY.invoke(context, path);
    }
}
