/*
 * One six-byte record from loadNotifyDat: a package hash plus one title byte and one message byte.
 */
package com.torsatec.cover.data;

public class NotifyParser {

    public static final byte T_PARSER_BY_PKG_LABEL = 1;
    public static final byte T_PARSER_BY_NOTIFY_TITLE = 2;

    public static final byte M_PARSER_BY_TICKER = 1;
    public static final byte M_PARSER_BY_NOTIFY_MSG = 2;

    public int hashcode;
    public byte titleUse;
    public byte msgUse;

}
