/*
 * Retrofit description of the personal-profile and registration endpoints. Every method returns an
 * RxJava Observable, so a request runs only when something subscribes to it. Most endpoints are
 * gateway method names relative to the base URL, and their responses come wrapped in
 * ColorResponse. Several take a JsonObject body whose fields are chosen entirely by the caller.
 * Paths starting with a slash replace the base URL's path instead of being appended to it, and two
 * of those endpoints are multipart uploads.
 */
package com.jd.dh.personal.network

import com.google.gson.JsonObject
import com.jd.dh.common.net.bean.BaseGatewayResponse
import com.jd.dh.common.net.bean.BaseResponse
import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.common.user.bean.ProfessionInfo
import com.jd.dh.personal.bean.AffiliationInfoEntity
import com.jd.dh.personal.bean.AllProfessionDepartEntity
import com.jd.dh.personal.bean.DepartmentHitDTOEntity
import com.jd.dh.personal.bean.DocCerStep2Entity
import com.jd.dh.personal.bean.DocSaveExtendInfo
import com.jd.dh.personal.bean.DoctorCardEntity
import com.jd.dh.personal.bean.DoctorPracticeAttestationDto
import com.jd.dh.personal.bean.DoctorProfilePhotoResult
import com.jd.dh.personal.bean.DoctorQRCodeResp
import com.jd.dh.personal.bean.DoctorTitleEntity
import com.jd.dh.personal.bean.HospitalEntity
import com.jd.dh.personal.bean.QualificationDTOEntity
import com.jd.dh.personal.bean.UploadImgResponse
import com.jd.dh.personal.bean.UploadImgsItemReponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import rx.Observable

interface PersonalService {

    /**
     * Takes no parameters; the profession list arrives inside ColorResponse.
     */
    @POST("amos_saas_queryProfessionList")
    fun queryDoctorProfessionInfo(): Observable<ColorResponse<List<ProfessionInfo>>>

    /**
     * The leading slash resolves against the host root. The result is doubly wrapped: a gateway
     * response around a BaseResponse around the Boolean.
     */
    @POST("/is/dotor/img/save")
    fun saveCertifyStep2(@Body docCerStep2Entity: DocCerStep2Entity):
            Observable<BaseGatewayResponse<BaseResponse<Boolean>>>


    /**
     * Every element of params is added as its own form part. The isHost argument is sent as the
     * partialUrl query parameter.
     */
    @Multipart
    @POST("/upload/fileUploads")
    fun upload(
            @Part params: List<MultipartBody.Part>?,
            @Query("partialUrl") isHost: Int
    ): Observable<BaseGatewayResponse<List<UploadImgsItemReponse>>>

    //amos_saas_queryTitleByProfession
    // body  profession id
    @POST("amos_saas_queryTitleByProfession")
    fun queryDoctorTitleDTO(@Body params: JsonObject): Observable<ColorResponse<List<DoctorTitleEntity>>>


    /**
     * When pin is null, Retrofit leaves the pin query parameter out of the URL.
     */
    @POST("amos_saas_getBaseDoctorInfo")
    fun getExtendInfo(@Query("pin") pin: String?): Observable<ColorResponse<DocSaveExtendInfo>>

    @POST("amos_saas_getDoctorInfo")
    fun getDoctorInfo(): Observable<ColorResponse<DocInfoEntity>>


    /**
     * The search fields are whatever the caller puts in the JsonObject, which Gson serialises as
     * the request body.
     */
    @POST("amos_saas_queryHospitalByName")
    fun queryHospitalByName(@Body params: JsonObject): Observable<ColorResponse<List<HospitalEntity>>>

    @POST("amos_saas_queryDepartByProfession")
    fun queryHitDepartments(@Body jsonObject: JsonObject): Observable<ColorResponse<List<DepartmentHitDTOEntity>>>


    /**
     * DoctorRegisterActivityVM and SubmitParamsFunc reach this same gateway method through
     * HttpSettingsUtils with a map instead.
     */
    @POST("amos_saas_updateDoctorInfo")
    fun updateDoctorInfo(@Body params: JsonObject): Observable<ColorResponse<DoctorPracticeAttestationDto>>

    //amos_saas_queryAllProfessionDepart
    @POST("amos_saas_queryAllProfessionDepart")
    fun queryAllProfessionDepart(): Observable<ColorResponse<List<AllProfessionDepartEntity>>>

    //amos_saas_queryDoctorQrCode
    @POST("amos_saas_queryDoctorQrCode")
    fun getDoctorQrCode(): Observable<ColorResponse<DoctorQRCodeResp>>

    //amos_saas_getDoctorUpdateAuditWaitInfo
    @POST("amos_saas_getDoctorUpdateAuditWaitInfo")
    fun getAuditWait(@Body params: JsonObject): Observable<ColorResponse<Boolean>>

    //amos_saas_getDoctorUpdateAuditUnPassInfo
    @POST("amos_saas_getDoctorUpdateAuditUnPassInfo")
    fun getAuditUnpass(@Body params: JsonObject): Observable<ColorResponse<List<QualificationDTOEntity>>>

    @POST("jdd_queryDoctorQRCodeList")
    fun doctorIdCardInfo(@Body params: JsonObject): Observable<ColorResponse<List<DoctorCardEntity>>>

    @POST("amos_saas_queryAffiliationList")
    fun queryAffiliationList(@Body params: JsonObject): Observable<ColorResponse<List<AffiliationInfoEntity>>>

    @POST("amos_saas_updateDoctorByPinWithAudit")
    fun updateWithAudit(@Body request: JsonObject): Observable<ColorResponse<Boolean>>

    //上传照片
    @POST("jdd_updateDoctorProfilePhoto")
    fun updateDoctorProfilePhoto(@Body params: JsonObject): Observable<ColorResponse<DoctorProfilePhotoResult>>

    /**
     * The path is absolute, like the other slash-prefixed ones. The reply is parsed directly as
     * UploadImgResponse, with no ColorResponse or gateway wrapper.
     */
    @Multipart
    @POST("/1/YOUR_UPLOAD_APP_KEY")
    fun uploadImg(@Part file: MultipartBody.Part): Observable<UploadImgResponse>
}
