// Stand-in for the host app's gateway failure: a reply whose code is not 0, with its code and msg.
package com.jd.dh.common.tools.network;

public class ColorCodeException extends RuntimeException {

    private final int code;

    public ColorCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
