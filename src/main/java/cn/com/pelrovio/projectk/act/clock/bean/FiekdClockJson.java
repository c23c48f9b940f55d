/*
 * Pairs a response code string with its FiekdClock payload.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

/**
 * 外勤数据
 */

public class FiekdClockJson {

    public String code;
    public FiekdClock data;
}
