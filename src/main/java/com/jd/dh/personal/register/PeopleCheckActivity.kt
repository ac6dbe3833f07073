/*
 * Shows the screen for an enrolment that is still under review and decides where back navigation
 * leads. start() puts a from-home flag in the Intent, and onCreate reads it and sets up a
 * transparent, light status bar. The toolbar icon, the back text and the system back key all go
 * through handleBack. Depending on the flag, handleBack either just finishes or first fetches
 * remote config and then opens an app link.
 */
package com.jd.dh.personal.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jd.dh.common.statistics.JDMABaseUtils
import com.jd.dh.common.tools.base.JdBaseActivity
import com.jd.dh.common.tools.persist.JdPersist
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.personal.R
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp
import com.jd.health.laputa.platform.bean.LaputaConfigData
import com.jd.health.laputa.platform.net.LaputaRequestManager
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

/**
 * 入驻人员审核中页面
 */
class PeopleCheckActivity : JdBaseActivity(), View.OnClickListener {
    // 判断是从哪进入当前页面
    private var isFromHome: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_people_check)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById(R.id.statusBar))
        // A missing extra counts as true, so launching without start() behaves like entering from
        // home, and back only finishes.
        isFromHome = intent.getBooleanExtra(KEY_IS_FROM_HOME, true)
        initView()

    }

    override fun onResume() {
        super.onResume()
        JDMABaseUtils.sendPvData("JDDoctorPet_invitedoctor_AwaitingModeration")
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ic_back).setOnClickListener(this)
        findViewById<TextView>(R.id.people_check_back).setOnClickListener(this)
    }

    /**
     * super is not called, so the system back key sends the same tracking event and takes the same
     * branches as the on-screen buttons.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_back, R.id.people_check_back -> handleBack()
        }
    }

    private fun handleBack() {
        // The click event is sent on every back action, before either branch, even when the config
        // request later fails.
        JDMABaseUtils.sendInviteDoctorAwaitingModerationClickEvent("JDDoctorPet_invitedoctor_AwaitingModeration_return")
        if (isFromHome) {
            finish()
        } else {
            // 非首页进入时先拉取配置，再跳转到首页
            LaputaRequestManager.getInstance().requestConfigData(object : LaputaRequestManager.IConfigDataListener {
                override fun onConfigData(data: LaputaConfigData?) {
                    Log.e("gt", "login 获取配置信息：" + data)
                    // On a null config the toast is shown and the activity stays open, so the user
                    // can press back again to retry.
                    if (data == null) {
                        JdToast.toast("获取配置信息失败")
                    } else {
                        // The flag is written first, then the link is opened, and only then does
                        // finish() close this screen.
                        JdPersist.putBoolean("login_for_audit", true)
                        BerlinOpenApp.getInstance()
                            .openApp(this@PeopleCheckActivity, "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"homenocheck\",\"no_anim\":\"true\"}")
                        finish()
                    }
                }
            })
        }
    }

    companion object {
        const val KEY_IS_FROM_HOME = "key_is_from_home"

        @JvmStatic
        fun start(context: Context, isFromHome: Boolean) {
            val intent = Intent(context, PeopleCheckActivity::class.java)
            intent.putExtra(KEY_IS_FROM_HOME, isFromHome)
            context.startActivity(intent)
        }
    }
}
