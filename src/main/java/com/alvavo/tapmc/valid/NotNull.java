package com.alvavo.tapmc.valid;

/**
 * Rule: the value must not be blank. msgResId is the message shown when it is.
 */
public class NotNull {
    private final String value;
    private final int msgResId;

    public NotNull(String value, int msgResId) {
        this.value = value;
        this.msgResId = msgResId;
    }

    boolean isValid() {
        return value != null && !value.trim().isEmpty();
    }

    int getMsgResId() {
        return msgResId;
    }
}
