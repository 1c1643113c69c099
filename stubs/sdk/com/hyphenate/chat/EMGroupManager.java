// Stand-in for the Hyphenate (Easemob) chat SDK group manager (com.hyphenate.chat.EMGroupManager).
package com.hyphenate.chat;

public class EMGroupManager {

    /** Loads the groups stored on this device: the stand-in keeps none across runs. */
    public void loadAllGroups() {
    }
}
