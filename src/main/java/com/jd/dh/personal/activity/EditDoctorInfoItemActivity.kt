/*
 * Lets the user edit one doctor-profile item, selected by an integer request type from the
 * launching intent, and returns the edited text to the caller. onCreate builds an
 * EditDoctorInfoItemPanel and initView hands it the tip view, the submit button and the type, name
 * and id before calling init. The title is chosen from the same type. Submitting shows a loading
 * dialog and subscribes to the panel's step2Observable. A true result writes the panel's itemText
 * back into the launching intent and finishes with RESULT_OK. The subscription is kept so
 * onDestroy can unsubscribe it.
 */
package com.jd.dh.personal.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jd.dh.common.dialog.CustomPromptDialog
import com.jd.dh.common.net.DefaultErrorHandlerSubscriber
import com.jd.dh.common.tools.dialog.JdLoadingDialog
import com.jd.dh.personal.R
import com.jd.dh.personal.firstClick
import com.jd.dh.personal.widget.editpanel.EditDoctorInfoItemPanel
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

import rx.Subscription

class EditDoctorInfoItemActivity : BaseForResultActivity() {
    /**
     * Starts at 0 but initView overwrites it, with -1 when the extra is absent.
     */
    private var requestType = 0

    private lateinit var editDoctorInfoItemPanel: EditDoctorInfoItemPanel

    private var subscription: Subscription? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_doc_info_edit_item)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        //设置状态栏高度
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById<View>(R.id.statusBar))

        // Must be created before initView and initListeners, since both use the lateinit panel and
        // would throw if it were unassigned.
        editDoctorInfoItemPanel = EditDoctorInfoItemPanel(this)
        initView()
        initListeners()
    }

    private fun initView() {
        val name = intent.getStringExtra(DATA_EXTRA_NAME)
        // A missing id arrives as 0L and a missing type as -1.
        val id: Long = intent.getLongExtra(DATA_EXTRA_ID, 0L)
        requestType = intent.getIntExtra(REQUEST_TYPE_KEY, -1)
        // The views and type are set before init(null), so the panel is configured by the time it
        // initialises.
        editDoctorInfoItemPanel.setTipTextView(findViewById(R.id.tv_top_tips_content))
        editDoctorInfoItemPanel.setRequestType(requestType, name, id)
        editDoctorInfoItemPanel.setCheckBtn(findViewById(R.id.tv_submit))
        editDoctorInfoItemPanel.init(null)

        // For example, type 2 selects the department title, while -1 or any value outside 1 to 6
        // leaves the title empty.
        findViewById<TextView>(R.id.tvTitle).text =
            when (requestType) {
                1 -> "医院修改"
                2 -> "科室修改"
                3 -> "职称"
                4 -> "执业单位"
                5 -> "职业修改"
                6 -> "合作机构"
                else -> ""
            }
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.ic_back).firstClick {
            //合作机构的单独处理一下，因为如果输入了东西，提示直接退出，则输入的东西不保存
            if (requestType != 6) {
                finish()
            } else {
                // The panel's submit-enabled state stands in for "something was entered". With
                // content entered, the dialog lets the user discard and finish, or submit, which
                // finishes only on success.
                if (editDoctorInfoItemPanel.submitIsEnable()) {
                    CustomPromptDialog.Builder(this).setTitleShow(false)
                            .setMessage("合作机构信息未提交直接返回将丢失已填写的数据")
                            .setNegativeButton("直接返回") { _, _ ->
                                finish()
                            }
                            .setPositiveButton("提交并返回") { _, _ ->
                                submit()
                            }
                            .show()
                } else {
                    finish()
                }
            }
        }
        // The small sample image opens the full-size mask layer, and tapping the mask below hides
        // it again.
        findViewById<ImageView>(R.id.practice_demo_image_small).firstClick {
            findViewById<ConstraintLayout>(R.id.layout_large_mask).visibility = View.VISIBLE
        }
        findViewById<ConstraintLayout>(R.id.layout_large_mask).firstClick {
            findViewById<ConstraintLayout>(R.id.layout_large_mask).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_submit).firstClick {
            submit()
        }

    }

    /**
     * Reached from both the submit button and the partner-institution dialog.
     */
    fun submit() {
        JdLoadingDialog.Builder(supportFragmentManager).message("图片压缩上传中，请稍候...").build().show()
        subscription = editDoctorInfoItemPanel.step2Observable
                .subscribe(object : DefaultErrorHandlerSubscriber<Boolean>() {
                    override fun onErrorCompleted() {
                        JdLoadingDialog.dismiss()
                    }

                    // Keeps the base class's error handling and also prints the stack trace.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        e?.printStackTrace()
                    }

                    override fun onNext(t: Boolean) {
                        JdLoadingDialog.dismiss()
                        if (t) {
                            // Reuses the launching intent as the result, so the caller gets its
                            // original extras back with DATA_EXTRA_NAME replaced by the edited
                            // text.
                            intent.putExtra(DATA_EXTRA_NAME, editDoctorInfoItemPanel.itemText)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            JdLoadingDialog.dismiss()
                        }
                    }

                })
    }

    companion object {
        const val REQUEST_TYPE_KEY = "REQUEST_TYPE_KEY"
        const val DATA_EXTRA_NAME = "DATA_EXTRA_NAME"
        const val DATA_EXTRA_ID = "DATA_EXTRA_ID"

    }

    override fun onDestroy() {
        // The subscription may still be pending here, and unsubscribing stops its callbacks from
        // calling setResult or finish on a destroyed activity.
        if (subscription?.isUnsubscribed == false) {
            subscription?.unsubscribe()
        }
        super.onDestroy()
    }
}
