/*
 * Mutable event holder with an event code, an integer argument, a text note and an optional
 * object; -1 and null mark a value that was never set.
 */
package org.dortefen.photolib.util;

/**
 * 事件对象
 *
 */
public class EvtInfo {

    /**
     * 事件
     */
    public int mEvt = -1;

    /**
     * 事件参数 - eg: 参数可以是position.
     */
    public int mArg = -1;

    /**
     * 事件描述信息 - 也可以是要打印的Log串
     */
    public String mExtra = null;

    /**
     * 可以封装一个Object对象
     */
    public Object mObject = null;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(EvtInfo.class.getName());
        sb.append(":(").append(mEvt).append(",").append(mArg).append(",")
                .append(mExtra).append(")");
        return sb.toString();
    }
}
