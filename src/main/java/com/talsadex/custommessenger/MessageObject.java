/*
 * Mutable holder for one chat message: sender id and name, a MessageType, text, media URI,
 * thumbnail URL, time, a left-side flag, and a system flag with a systemType string. Every field
 * is set by the single constructor and can be changed through its getter and setter pair. Nothing
 * is validated or derived from other fields.
 */
package com.talsadex.custommessenger;

import java.util.Date;

public class MessageObject {

    //constant field for message type
    public enum MessageType{
        MessageTypeString,
        MessageTypeImage,
        MessageTypeVideo,
        MessageTypeAudio,
        MessageTypePDF
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    //Message text
    private String messageText;
    //Message id
    private String messageId;

    private String messageSenderId;

    private String messageSenderName;

    private String messageMediaUri;

    private MessageType messageType;

    /**
     * Date is mutable and kept by reference, so later changes to the caller's Date object show up
     * here.
     */
    private Date messageTime;

    private String thumbnailUrl;

    /**
     * Boxed, so it can be null; unboxing getIsLeftUser() in a condition would then throw
     * NullPointerException.
     */
    private Boolean isLeftUser;

    /**
     * Primitive, so unlike isLeftUser it can never be null.
     */
    private boolean system;

    private String systemType;

    /**
     * The parameter order differs from the field order, and seven parameters are Strings, so
     * swapped positional arguments still compile. Follow the order messageSenderId, messageType,
     * messageText, messageMediaUri, isLeftUser, thumbnailUrl, messageId, messageTime,
     * messageSenderName, system, systemType.
     */
    public MessageObject(String messageSenderId, MessageType messageType, String messageText, String messageMediaUri, Boolean isLeftUser, String thumbnailUrl, String messageId, Date messageTime, String messageSenderName, boolean system, String systemType) {
        this.messageSenderId = messageSenderId;
        this.messageSenderName = messageSenderName;
        this.messageType = messageType;
        this.isLeftUser = isLeftUser;
        this.thumbnailUrl = thumbnailUrl;
        this.messageId = messageId;
        this.messageMediaUri = messageMediaUri;
        this.messageText = messageText;
        this.messageTime = messageTime;
        this.system = system;
        this.systemType = systemType;
    }


    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageSenderId() {
        return messageSenderId;
    }

    public void setMessageSenderId(String messageSenderId) {
        this.messageSenderId = messageSenderId;
    }

    public String getMessageSenderName() {
        return messageSenderName;
    }

    public void setMessageSenderName(String messageSenderName) {
        this.messageSenderName = messageSenderName;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getMessageMediaUri() {
        return messageMediaUri;
    }

    public void setMessageMediaUri(String messageMediaUri) {
        this.messageMediaUri = messageMediaUri;
    }


    public Boolean getIsLeftUser() {
        return isLeftUser;
    }

    public void setIsLeftUser(Boolean isLeftUser) {
        this.isLeftUser = isLeftUser;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Date getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(Date messageTime) {
        this.messageTime = messageTime;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
}
