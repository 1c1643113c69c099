package org.velrelor.router.exception;

/**
 * Thrown when nothing is routed for a path; kind names what was looked for.
 */
public class NotRouteException extends RuntimeException {
    public NotRouteException(String kind, String path) {
        super("no " + kind + " is routed for " + path);
    }
}
