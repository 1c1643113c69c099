/*
 * Generic contract that pairs a string with a class and maps a Context and path to a V.
 */
package org.velrelor.router.rule;

import android.content.Context;

public interface Rule<T, V> {
    void router(String intercept, Class<T> tClass);

    V invoke(Context context, String path);
}
