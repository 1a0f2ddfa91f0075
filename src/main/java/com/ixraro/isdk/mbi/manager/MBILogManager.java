/*
 * Picks the file for each kind of MBI record and has LogUtils build the record text and write it
 * there. Token, bind, unbind and switch records go to files named by the codes 1007 to 1010, and
 * game events to mbi_game.log. The two invitation records first write their header line to the
 * same file, then the content.
 */
package com.ixraro.isdk.mbi.manager;

import android.content.Context;

import com.ixraro.isdk.mbi.util.LogUtils;

/**
 * Writes each MBI record into its own log file in the log directory, under its header line where
 * the record type has one.
 */
public class MBILogManager {

    /**
     * Example: code "1008" gives mbi_1008.log, and "game" gives mbi_game.log.
     */
    private static String fileName(String code) {
        return "mbi_" + code + ".log";
    }

    public static void printGetTokenLog(Context context) {
        LogUtils.printLogContent(context, LogUtils.getTokenContent(context), fileName("1007"));
    }

    public static void printGameEventLog(Context context, String eventCode) {
        // All game events share one file, whatever their event code.
        LogUtils.printLogContent(context, LogUtils.getGameEventContent(context, eventCode), fileName("game"));
    }

    public static void printBindLog(Context context, String bindType, String uid, String bindResult, String oid, String name) {
        LogUtils.printLogContent(context, LogUtils.getBindContent(context, bindType, uid, bindResult, oid, name), fileName("1008"));
    }

    public static void printUnBindLog(Context context, String bindType, String uid, String bindResult, String oid) {
        LogUtils.printLogContent(context, LogUtils.getUnBindContent(context, bindType, uid, bindResult, oid), fileName("1009"));
    }

    public static void printSwitchLog(Context context, String platform, String uid, String status) {
        LogUtils.printLogContent(context, LogUtils.getSwitchContent(context, platform, uid, status), fileName("1010"));
    }

    public static void printInvitationButLog(Context context) {
        // The header line is written before the content, into the same file.
        LogUtils.printLogLine(context, LogUtils.getInvitationButFirstLine(), fileName("1005"));
        LogUtils.printLogContent(context, LogUtils.getInvitationButContent(context), fileName("1005"));
    }

    /**
     * LogUtils builds the record text from requestId and the invitation count.
     */
    public static void printInvitationLog(Context context, String requestId, int invitationNum) {
        LogUtils.printLogLine(context, LogUtils.getInvitationFirstLine(), fileName("1006"));
        LogUtils.printLogContent(context, LogUtils.getInvitationContent(context, requestId, invitationNum), fileName("1006"));
    }
}
