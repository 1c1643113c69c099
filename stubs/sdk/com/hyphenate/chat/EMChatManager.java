// Stand-in for the Hyphenate (Easemob) chat SDK chat manager (com.hyphenate.chat.EMChatManager).
// No chat server: conversations and messages are kept in memory, per signed-in user; a message sent
// to another user is put straight into that user's conversation too.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();

    /** Loads the conversations stored on this device: the stand-in keeps none across runs. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations, by the other user's name. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return conversationsOf(EMClient.getInstance().getCurrentUser());
    }

    /** The signed-in user's conversation with username, made when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        return conversationOf(EMClient.getInstance().getCurrentUser(), username);
    }

    public synchronized void sendMessage(EMMessage message) {
        conversationOf(message.getFrom(), message.getTo()).appendMessage(message);
        conversationOf(message.getTo(), message.getFrom()).appendMessage(message);
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> all = byUser.get(user);
        if (all == null) {
            all = new LinkedHashMap<>();
            byUser.put(user, all);
        }
        return all;
    }

    private EMConversation conversationOf(String user, String other) {
        EMConversation c = conversationsOf(user).get(other);
        if (c == null) {
            c = new EMConversation(other);
            conversationsOf(user).put(other, c);
        }
        return c;
    }
}
