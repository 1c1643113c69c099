/*
 * Reports an unrouted path to NotRouteException with the kind "receiver".
 */
package org.velrelor.router.exception;

public class ReceiverNotRouteException extends NotRouteException {
    public ReceiverNotRouteException(String path) {
        super("receiver", path);
    }

}
