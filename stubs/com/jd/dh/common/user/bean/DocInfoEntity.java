// Stand-in for the host app's doctor bean: the doctor profile as the gateway answers it
// (amos_saas_getDoctorInfo) and as the module reads and fills it.
package com.jd.dh.common.user.bean;

import java.util.List;

public class DocInfoEntity {
    public long id;
    public long doctorId;
    public long platformId;
    public String name;
    public String img;
    public String adept;
    public String introduction;
    /** A Number: the module stores an Int title id in one place and a Long one in another. */
    public Number titleId = 0;
    public String titleName;
    public int professionType;
    public List<ProfessionInfo> professionInfoList;
    public long firstDepartmentId;
    public String firstDepartmentName;
    public long secondDepartmentId;
    public String secondDepartmentName;
    public String hospitalName;
    public long affiliationBelong;
    public String affiliationBelongName;
    /** Comma-separated image references of the practice licence. */
    public String practiceImgUrl;
    public String practiceTimeStr;
    public QrCodeForDoctorDto qrCodeForDoctorDto;

    public int getProfessionTypeValue() {
        return professionType;
    }

    public static class QrCodeForDoctorDto {
        public String codeUrl;
    }
}
