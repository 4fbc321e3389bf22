package com.hyphenate.chat;

/**
 * Stand-in for the Easemob SDK's EMMessage: a delivered text message.
 */
public class EMMessage {
    private final String from, to, text;

    EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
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
}
