/*
 * Reports an unrouted path to NotRouteException with the kind "service".
 */
package org.velrelor.router.exception;

public class ServiceNotRouteException extends NotRouteException {
    public ServiceNotRouteException(String path) {
        super("service", path);
    }

}
