package com.dalnotix.community.shortcutBadgerhelp;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * This is the interface for EVERY Badger
 */
public interface Badger {

	/**
	 * Returns the list of possible Launcher class names this Badger can access
	 * @return List of possible launcher class names
	 */
	public List<String> getSupportLaunchers();
	
    /**
     * Execute the badger to perform the actual setting of the badge
     * @param context - context
     * @param componentName - component name
     * @param badgeCount - badge count to set
     * @throws ShortcutBadgeException - if the Badger is unable to set the badge
     */
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
}
