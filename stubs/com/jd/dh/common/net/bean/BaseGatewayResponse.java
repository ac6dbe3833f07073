// Stand-in for the host app's old gateway envelope: {"code":..., "msg":..., "data":...}.
package com.jd.dh.common.net.bean;

public class BaseGatewayResponse<T> {
    public String code;
    public String msg;
    public T data;
}
