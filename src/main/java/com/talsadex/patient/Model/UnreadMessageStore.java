package com.talsadex.patient.Model;

/**
 * Element type of MessageManager's unread-count list. No caller reads or writes any of its values.
 */
public class UnreadMessageStore {
}
