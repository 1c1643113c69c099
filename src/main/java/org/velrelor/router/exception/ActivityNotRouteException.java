/*
 * Reports an unrouted path to NotRouteException with the kind "activity".
 */
package org.velrelor.router.exception;

public class ActivityNotRouteException extends NotRouteException {
    public ActivityNotRouteException(String path) {
        super("activity", path);
    }
}
