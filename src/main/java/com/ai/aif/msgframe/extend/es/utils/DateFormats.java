/*
 * Lists common date-time patterns, each exposed as its raw pattern string.
 */
package com.ai.aif.msgframe.extend.es.utils;

/**
 * <b>function:</b> 常用的时间格式<BR>
 *
 */
public enum DateFormats {
    /** 默认时间格式 **/
    DEFAULT("yyyy-MM-dd HH:mm:ss"),
    /** 默认时间格式-保留到分 **/
    YMDHM("yyyy-MM-dd HH:mm"),
    /** 月日天数 **/
    MD_CN("M月d日"),
    /** 8位数字的年月日格式 **/
    YMD_NUM("yyyyMMdd"),
    /** 6位数字的年月格式 **/
    YM_NUM("yyyyMM"),
    /** 14位数字的年月日时分秒格式 **/
    YMDHMS_NUM("yyyyMMddHHmmss"),
    /** 默认的ES时间类型 **/
    DEFAULT_ES("yyyy-MM-dd'T'HH:mm:ss");

    private String format;

    private DateFormats(String format) {
        this.format = format;
    }

    /**
     * Returns the pattern rather than the constant name, so DEFAULT.toString() gives yyyy-MM-dd
     * HH:mm:ss and a constant can stand in wherever a pattern string is expected.
     */
    public String toString() {
        return format;
    }

}
