// Stand-in for the host app's old service envelope inside BaseGatewayResponse: {"code":..., "msg":..., "data":...}.
package com.jd.dh.common.net.bean;

public class BaseResponse<T> {
    public String code;
    public String msg;
    public T data;
}
