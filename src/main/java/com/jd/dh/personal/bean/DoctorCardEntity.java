/*
 * Serializable card model: a QR code URL and a hospital name reached through getters and setters,
 * plus a nested introduction object whose public fields carry the doctor's name, image, title,
 * second-level department, hospital, introduction and adept text.
 */
package com.jd.dh.personal.bean;

import java.io.Serializable;

public class DoctorCardEntity implements Serializable{
    private String qrCodeUrl;
    private String hospitalName;
    private DoctorIntroduceDto doctorIntroduceDto;

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * Carries its own hospitalName, which is set apart from the outer card's hospitalName; nothing
     * here keeps the two equal.
     */
    public static class DoctorIntroduceDto implements Serializable {
        public String name;
        public String img;
        public String titleName;
        public String secondDepartmentName;
        public String hospitalName;
        public String introduction;
        public String adept;
    }

    public DoctorIntroduceDto getDoctorIntroduceDto() {
        return doctorIntroduceDto;
    }

    public void setDoctorIntroduceDto(DoctorIntroduceDto doctorIntroduceDto) {
        this.doctorIntroduceDto = doctorIntroduceDto;
    }
}
