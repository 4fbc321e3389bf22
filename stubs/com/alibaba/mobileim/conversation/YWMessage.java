package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK: one received message.
 */
public class YWMessage {
    final String authorId;
    final String content;

    YWMessage(String authorId, String content) {
        this.authorId = authorId;
        this.content = content;
    }
}
