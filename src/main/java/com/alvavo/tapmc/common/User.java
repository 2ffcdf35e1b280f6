package com.alvavo.tapmc.common;

/**
 * The signed-in user, kept for the whole process. Status "L" is a trader's own account, "M" the
 * market staff.
 */
public class User {
    private static String userNo = "";
    private static String userName = "";
    private static String status = "";
    private static boolean closeAccount = false;

    public static String getUserNo() { return userNo; }

    public static void setUserNo(String userNo) { User.userNo = userNo; }

    public static void setUserName(String userName) { User.userName = userName; }

    public static String getStatus() { return status; }

    public static void setStatus(String status) { User.status = status; }

    public static boolean isL() { return "L".equals(status); }

    public static boolean getCloseAccount() { return closeAccount; }

    public static void setCloseAccount(boolean closeAccount) { User.closeAccount = closeAccount; }
}
