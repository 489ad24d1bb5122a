package com.galnovik.travelgency;

/**
 * A guestbook message, the thing LeaveWordItem holds; LeaveAdapter.setLeavemsgdata takes a list
 * of these.
 */
public class LeaveModel extends LeaveWordItem {
}
