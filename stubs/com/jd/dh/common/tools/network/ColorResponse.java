// Stand-in for the host app's gateway reply: {"code":0|failure code, "msg":..., "data":...}.
package com.jd.dh.common.tools.network;

public class ColorResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** Code 0 is success; any other code is a failure the server explains in msg. */
    public boolean isSuccess() {
        return code == 0;
    }
}
