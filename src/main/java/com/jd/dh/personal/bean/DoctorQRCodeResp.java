/*
 * Gson response model for a doctor's QR code data, where every @SerializedName key equals its
 * field name, so renaming a Java field keeps the JSON key it binds to. Besides the doctor's id,
 * name, title, hospital and first- and second-level departments, it holds one list of QR code
 * entries (numeric type, URL, doctor id) and one list of affiliations (id, numeric affiliation
 * code, name).
 */
package com.jd.dh.personal.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoctorQRCodeResp implements Serializable {

    @SerializedName("doctorId")
    public String doctorId;
    @SerializedName("doctorName")
    public String doctorName;
    /**
     * The JSON key is spelled headerTile; an incoming field with any other spelling stays null
     * here.
     */
    @SerializedName("headerTile")
    public String headerTile;
    @SerializedName("doctorTitleId")
    public String doctorTitleId;
    @SerializedName("doctorTitleName")
    public String doctorTitleName;
    @SerializedName("hospitalName")
    public String hospitalName;
    @SerializedName("firstDepartId")
    public String firstDepartId;
    @SerializedName("firstDepartName")
    public String firstDepartName;
    @SerializedName("secondDepartId")
    public String secondDepartId;
    @SerializedName("secondDepartName")
    public String secondDepartName;
    @SerializedName("qrCodeForDoctorDto")
    public List<QrCodeForDoctor> qrCodeForDoctorDto;
    @SerializedName("doctorAffiliationDto")
    public List<DoctorAffiliation> doctorAffiliationDto;


    public static class DoctorAffiliation implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("affiliation")
        public int affiliation;
        @SerializedName("affiliationName")
        public String affiliationName;
    }

    public static class QrCodeForDoctor implements Serializable {
        @SerializedName("codeType")
        public int codeType;
        @SerializedName("codeUrl")
        public String codeUrl;
        @SerializedName("doctorId")
        public String doctorId;
    }
}
