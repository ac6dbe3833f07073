/*
 * Static entry point for fetching the doctor's QR code: the named gateway call is scheduled by
 * IoMainTransformer, then each raw response is flatMapped through ColorHttpHandler.
 */
package com.jd.dh.personal.network;

import com.jd.dh.common.extensions.ColorHttpHandler;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.utils.rx.IoMainTransformer;
import com.jd.dh.personal.bean.DoctorQRCodeResp;

import rx.Observable;
import rx.functions.Func1;

public class PersonalRepository {

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private PersonalRepository() {
    }

    public static Observable<DoctorQRCodeResp> getDoctorQrCode() {
        return HttpSettingsUtils.httpSettingCall("amos_saas_queryDoctorQrCode",
                DoctorQRCodeResp.class)
                .compose(new IoMainTransformer())
                .flatMap((Func1) new ColorHttpHandler());
    }

}
