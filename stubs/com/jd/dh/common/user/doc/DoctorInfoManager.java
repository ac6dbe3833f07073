// Stand-in for the host app's doctor cache: one DocInfoEntity per login pin, kept as Gson JSON in
// SharedPreferences.
package com.jd.dh.common.user.doc;

import android.content.Context;
import com.google.gson.Gson;
import com.jd.dh.common.user.bean.DocInfoEntity;

public class DoctorInfoManager {

    private static final DoctorInfoManager INSTANCE = new DoctorInfoManager();
    private final Gson gson = new Gson();

    public static DoctorInfoManager getInstance() {
        return INSTANCE;
    }

    /** Null when nothing is cached for this pin. */
    public DocInfoEntity getDoctorInfo(Context context, String pin) {
        String json = context.getSharedPreferences("doctor_info", Context.MODE_PRIVATE).getString(pin, null);
        return json == null ? null : gson.fromJson(json, DocInfoEntity.class);
    }

    public void setDoctorInfo(Context context, String pin, DocInfoEntity entity) {
        context.getSharedPreferences("doctor_info", Context.MODE_PRIVATE).edit().putString(pin, gson.toJson(entity)).apply();
    }
}
