// Stand-in for the host app's profession bean: a profession's type and name.
package com.jd.dh.common.user.bean;

public class ProfessionInfo {
    public long professionType;
    public String professionName;
}
