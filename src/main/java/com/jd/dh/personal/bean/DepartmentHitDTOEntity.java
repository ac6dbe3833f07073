/*
 * Serializable department node that nests child nodes of the same type through subDepartList, so a
 * whole department tree is one object graph.
 */
package com.jd.dh.personal.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentHitDTOEntity implements Serializable {
    public String thirdDepartId;
    public String thirdDepartName;
    public int departLevel;
    public List<DepartmentHitDTOEntity> subDepartList;

    /**
     * Sets only id, name and level; subDepartList stays null, so code walking the tree must check
     * it before iterating.
     */
    public static DepartmentHitDTOEntity createDepartmentEntity(String departName,String departId,int departLevel){
        DepartmentHitDTOEntity entity = new DepartmentHitDTOEntity();
        entity.thirdDepartId = departId;
        entity.thirdDepartName = departName;
        entity.departLevel = departLevel;
        return entity;
    }
}
