/*
 * Pairs an id with a message for one uploaded image item.
 */
package com.jd.dh.personal.bean;

public class UploadImgsItemReponse {
    public String id;
    public String msg;
}
