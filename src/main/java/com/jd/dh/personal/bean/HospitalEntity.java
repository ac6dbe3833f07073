/*
 * Hospital id and name, a boxed venderId that may be null, and a nested grade.
 */
package com.jd.dh.personal.bean;

public class HospitalEntity {
    public String hospitalName;
    public long hospitalId;
    public Long venderId;
    public HospitalGrade doctorBaseEnumDTO;

    public static class HospitalGrade {
        public String name;
        public int id;
        public Boolean isMilitaryHospital;
    }
}
