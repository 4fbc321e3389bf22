package com.hyphenate.chat;

/**
 * Stand-in for the Easemob SDK's EMGroupManager. This in-process client has no group chats, so
 * there are no groups to load.
 */
public class EMGroupManager {
    public void loadAllGroups() {
    }
}
