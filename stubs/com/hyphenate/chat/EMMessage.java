package com.hyphenate.chat;

/**
 * Stand-in for the Easemob SDK's EMMessage: a delivered text message.
 */
public class EMMessage {
    private final String from, text;

    EMMessage(String from, String text) {
        this.from = from;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }
}
