/*
 * Shows a completion screen that offers preview and download of a handwritten agreement image,
 * plus a contact link. onCreate registers the view-model observers, wires the buttons, then asks
 * the view model to fetch the image URL. The fetched response is cached in data. If a button is
 * pressed before a URL is cached, it requests a manual fetch tagged OP_PREVIEW or OP_DOWNLOAD, and
 * the manualDataState observer uses that tag to finish the same action when the response arrives.
 * Loading and error states drive a loading dialog and toasts.
 */
package com.jd.dh.personal.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jd.dh.common.tools.dialog.JdLoadingDialog
import com.jd.dh.common.tools.image.ImageDownloader
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.AgreementHandWrittenResponse
import com.jd.dh.personal.viewmodel.RxSignFinishViewModel
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

class RxSignFinishActivity : AppCompatActivity(R.layout.personal_activity_rx_sign_finish) {
    /**
     * Created lazily on first access, which happens in observeStates during onCreate.
     */
    private val viewModel: RxSignFinishViewModel by lazy {
        ViewModelProviders.of(this).get(RxSignFinishViewModel::class.java)
    }

    /**
     * Last response received from either fetch; its agreementHandWrittenImg is the URL the preview
     * and download buttons use directly.
     */
    private var data: AgreementHandWrittenResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById(R.id.v_status_bar))

        // Observers are attached first, then the automatic fetch is started.
        observeStates()
        setupViews()
        viewModel.autoFetchUrls()
    }

    private fun setupViews() {
        findViewById<TextView?>(R.id.personal_sign_finish_tv_title)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView?>(R.id.personal_sign_finish_tv_preview)?.setOnClickListener {
            val url = data?.agreementHandWrittenImg
            // A null or empty cached URL falls back to a fetch, and the preview then completes in
            // the manualDataState observer.
            if (url == null || url.isEmpty()) {
                viewModel.manualFetchUrls(OP_PREVIEW)
            } else {
                previewImage(url)
            }
        }
        findViewById<TextView?>(R.id.personal_sign_finish_tv_download)?.setOnClickListener {
            val url = data?.agreementHandWrittenImg
            if (url == null || url.isEmpty()) {
                viewModel.manualFetchUrls(OP_DOWNLOAD)
            } else {
                ImageDownloader.download(this, url)
            }
        }
        findViewById<TextView?>(R.id.personal_sign_finish_tv_contact)?.setOnClickListener {
            BerlinOpenApp.getInstance().openApp(this, "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"checkCertificationor\":false,\"url\":\"http://chat.example/chat/index.action?venderId=1&appId=APP_ID&customerAppId=CUSTOMER_APP_ID&entry=h5_wzapp\"}")
        }
    }

    private fun observeStates() {
        val owner = this
        viewModel.loadingState.observe(owner, Observer {
            // Only an explicit true shows the dialog; false or null dismisses it.
            if (it == true) {
                JdLoadingDialog.Builder(supportFragmentManager)
                        .message("正在处理...")
                        .build()
                        .show()
            } else {
                JdLoadingDialog.dismiss()
            }
        })
        viewModel.autoDataState.observe(owner, Observer {
            // Null emissions are ignored, so an earlier cached response is kept.
            if (it != null) {
                data = it
            }
        })
        viewModel.manualDataState.observe(owner, Observer {
            if (it != null) {
                // The pair's first element is the operation tag passed to manualFetchUrls, and the
                // second is the response.
                val (op, data) = it
                if (data != null) {
                    // Only a response of this type replaces the cached data; the URL check below
                    // runs either way.
                    if (data is AgreementHandWrittenResponse) {
                        this.data = data
                    }
                    // Any tag other than OP_PREVIEW, including OP_DOWNLOAD, takes the download
                    // branch.
                    if (op == OP_PREVIEW) {
                        checkEmptyOrDo(data.agreementHandWrittenImg) { url -> previewImage(url) }
                    } else {
                        checkEmptyOrDo(data.agreementHandWrittenImg) { url -> ImageDownloader.download(this, url) }
                    }
                }
            }
        })
        viewModel.errorState.observe(owner, Observer {
            if (it != null) {
                val msg = it.message
                if (msg != null && msg.isNotEmpty()) {
                    JdToast.toast(msg)
                }
            }
        })
    }

    private fun previewImage(imageUrl: String) {
        val intent = Intent(this, AgreementPreviewActivity::class.java)
        intent.putExtra("key_url", imageUrl)
        startActivity(intent)
    }

    /**
     * Runs the callback only with a non-null, non-empty string; otherwise it shows a retry toast.
     */
    private fun checkEmptyOrDo(string: String?, notEmptyCallback: (String) -> Unit) {
        if (string == null || string.isEmpty()) {
            JdToast.toast("获取链接失败，请稍后重试")
        } else {
            notEmptyCallback(string)
        }
    }

    /**
     * Does not call super; it starts the activity registered for this action with clear-top and
     * single-top flags, which brings an existing instance of it forward and removes the activities
     * above it in the task.
     */
    override fun onBackPressed() {
        val intent = Intent("com.jd.pet.doctor.main")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    override fun onDestroy() {
        // Clears the download subscriptions tied to this activity before the base teardown.
        ImageDownloader.clearSubscription(this)
        super.onDestroy()
    }

    /**
     * Operation tags sent to manualFetchUrls and returned in manualDataState to pick preview or
     * download.
     */
    companion object {
        private const val OP_PREVIEW = 1
        private const val OP_DOWNLOAD = 2
    }
}
