// Stand-in for the Hyphenate (Easemob) chat SDK message (com.hyphenate.chat.EMMessage): text
// messages only (the real one keeps the text in an EMTextMessageBody).
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    /** A text message from the signed-in user to username. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
