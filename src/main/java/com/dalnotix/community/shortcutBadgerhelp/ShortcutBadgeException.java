package com.dalnotix.community.shortcutBadgerhelp;

/**
 * Thrown by a Badger that can't set the launcher badge.
 */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
