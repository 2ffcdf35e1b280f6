package com.alvavo.tapmc.dataClass;

/**
 * Reply of Version: the newest client version the service offers.
 */
public class CClientVersion {

    private String isSuccess;
    private String message;
    private String clientVersion = "0";

    public String getIsSuccess() { return isSuccess; }

    public String getMessage() { return message; }

    public String getClientVersion() { return clientVersion; }
}
