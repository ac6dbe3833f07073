/*
 * Pairs a numeric doctor title id with its name.
 */
package com.jd.dh.personal.bean;

public class DoctorTitleEntity {
    public int doctorTitleId;
    public String doctorTitleName;
}
