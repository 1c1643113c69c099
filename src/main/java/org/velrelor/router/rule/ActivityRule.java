/*
 * Maps path strings to Activity classes and turns a routed path into an explicit Intent for that
 * class; Router holds one shared instance.
 */
package org.velrelor.router.rule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.velrelor.router.exception.ActivityNotRouteException;

import java.util.HashMap;
import java.util.Map;

/**
 * activity:// paths: each opens the activity routed for it.
 */
public class ActivityRule implements Rule<Activity, Intent> {
    /**
     * Keyed by the exact path string; routing the same path again replaces the earlier class.
     */
    private final Map<String, Class<Activity>> routes = new HashMap<>();

    @Override
    public void router(String intercept, Class<Activity> tClass) {
        routes.put(intercept, tClass);
    }

    @Override
    public Intent invoke(Context context, String path) {
        // An unrouted path throws rather than returning null, and the Intent carries no extras.
        Class<Activity> target = routes.get(path);
        if (target == null) {
            throw new ActivityNotRouteException(path);
        }
        return new Intent(context, target);
    }
}
