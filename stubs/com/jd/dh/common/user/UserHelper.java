// Stand-in for the host app's user helper: the cached doctor of the current login pin.
package com.jd.dh.common.user;

import com.jd.dh.common.AppParam;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.UserUtils;

public class UserHelper {

    public static DocInfoEntity getDoctorInfo() {
        return DoctorInfoManager.getInstance().getDoctorInfo(AppParam.application, UserUtils.getWJLoginHelper().getPin());
    }
}
