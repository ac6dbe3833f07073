package com.jd.dh.personal.bean;

public class DocCerStep2Entity {
    public String pin;//用户pin
    public String idCardImgs;//身份证照片
    public String practiceImgs;//执业证照片
    public String titleImgs;//职称证照片
    /**
     * Left null unless assigned.
     */
    public String qualificationsImgs;
    public String handWrittenSignature;//手写签名照片
    public String practiceTime;//执业时间
    public String versionNo = "1.0.5";//定值1.0.5
}
