/*
 * Immutable message record holding a title, message text, type and code. The private constructor
 * means instances come only from the static factories. Factories that take one text use it for
 * both title and message, and those without a type use NORMAL. Codes default to 0, except
 * createError(message), which uses -1.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.annotation.Keep;

/**
 * 保存信息的标题、内容、类型和代码
 */
@Keep
public class MessageInfo {
    @Keep
    public enum MessageType {
        @Keep
        ERROR(-1), @Keep
        ERROR_IGNORED(0), @Keep
        NORMAL(1);
        /**
         * Numeric status per type: ERROR is -1, ERROR_IGNORED is 0 and NORMAL is 1.
         */
        int status;

        MessageType(int status) {
            this.status = status;
        }
    };

    private CharSequence title;
    private CharSequence message;
    private MessageType type;
    private int code;

    public static MessageInfo create(CharSequence title, CharSequence message, MessageType type, int code) {
        return new MessageInfo(title, message, type, code);
    }

    /**
     * Example: create("Saved", MessageType.ERROR) yields title "Saved", message "Saved", type
     * ERROR and code 0.
     */
    public static MessageInfo create(CharSequence message, MessageType type) {
        return new MessageInfo(message, message, type, 0);
    }

    public static MessageInfo create(CharSequence message, MessageType type, int code) {
        return new MessageInfo(message, message, type, code);
    }

    /**
     * With two text arguments, the first becomes the title and the second the message;
     * create(message, code) differs only by its int parameter.
     */
    public static MessageInfo create(CharSequence title, CharSequence message) {
        return new MessageInfo(title, message, MessageType.NORMAL, 0);
    }

    public static MessageInfo create(CharSequence message) {
        return new MessageInfo(message, message, MessageType.NORMAL, 0);
    }

    public static MessageInfo create(CharSequence message, int code) {
        return new MessageInfo(message, message, MessageType.NORMAL, code);
    }

    /**
     * The default code -1 matches the status value of the ERROR type.
     */
    public static MessageInfo createError(CharSequence message) {
        return new MessageInfo(message, message, MessageType.ERROR, -1);
    }

    public static MessageInfo createError(CharSequence message, int code) {
        return new MessageInfo(message, message, MessageType.ERROR, code);
    }

    /**
     * Same as createError(message, code) except for the ERROR_IGNORED type.
     */
    public static MessageInfo createErrorIgnored(CharSequence message, int code) {
        return new MessageInfo(message, message, MessageType.ERROR_IGNORED, code);
    }

    private MessageInfo(CharSequence title, CharSequence message, MessageType type, int code) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.code = code;
    }

    @Keep
    public CharSequence getTitle() {
        return title;
    }

    @Keep
    public CharSequence getMessage() {
        return message;
    }

    @Keep
    public MessageType getType() {
        return type;
    }

    @Keep
    public int getCode() {
        return code;
    }

}
