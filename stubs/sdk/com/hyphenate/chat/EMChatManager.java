// Stand-in for the Hyphenate (Easemob) chat SDK chat manager (com.hyphenate.chat.EMChatManager).
package com.hyphenate.chat;

public class EMChatManager {

    /** Loads the conversations stored on this device: the stand-in keeps none across runs. */
    public void loadAllConversations() {
    }
}
