/*
 * Lets a doctor edit one free-text profile field, either the introduction or the areas of
 * expertise, picked by the intent's type extra. onCreate loads the title, hint, length limits and
 * request parameter name from server config, then wires the views. Each text change is pushed into
 * the view model's state, and observers of that state drive the character counter, the save
 * button, the loading dialog, the toast and closing the screen. Saving and the back-press prompt
 * both call updateDoctorPersonalInfo, and the screen closes once the state reports success.
 */
package com.jd.dh.personal.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.common.dialog.CustomPromptDialog
import com.jd.dh.common.extensions.textColor
import com.jd.dh.common.tools.dialog.JdLoadingDialog
import com.jd.dh.common.tools.mvvm.buildActivityViewModel
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.personal.R
import com.jd.dh.personal.state.EditDocDescState
import com.jd.dh.personal.viewmodel.EditDocDescViewModel
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil
import java.util.concurrent.TimeUnit

class EditDocDescActivity : AppCompatActivity() {
    private val viewModel by lazy {
        buildActivityViewModel(this, EditDocDescViewModel::class.java)
    }
    /**
     * These defaults are always overwritten in onCreate by server config, which falls back to the
     * same numbers.
     */
    private var minLength: Int = 10
    private var maxLength: Int = 1000
    private var paramName: String = "introduction"
    /**
     * Stays -1 when the launching intent carries no docId extra.
     */
    private var docId: Long = -1
    private var changeType: Int = -1
    /**
     * Assigned in onCreate before initViews reads it, so initViews must not run earlier.
     */
    private lateinit var titleStr: String
    private lateinit var hintStr: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_edit_doc_desc)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        // Sizes the placeholder view to the status bar height so content starts below the
        // transparent bar.
        LaputaCellUtils.setHeight(
                UnStatusBarTintUtil.getStatusBarHeight(this),
                this.findViewById(R.id.dhapp_edit_desc_v_status_bar)
        )
        docId = intent.getLongExtra("docId", -1)
        // Only the value 2 selects the expertise field. Any other value, including the default 1,
        // selects the introduction.
        changeType = intent.getIntExtra("type", 1)
        if (changeType != 2) {
            // A null string from server config falls back to a built-in text. The int lookups
            // below take their fallback as the last argument.
            titleStr = BerlinServerConfig.getInstance().fetchServerStringConfig("mineConfig", "introductionEditorConfig", "title")
                    ?: "个人简介"
            hintStr = BerlinServerConfig.getInstance().fetchServerStringConfig("mineConfig", "introductionEditorConfig", "hint")
                    ?: "请输入您的个人简介，如学历，工作经验，工作介绍等，字数范围请在10-1000以内"
            minLength = BerlinServerConfig.getInstance().fetchServerIntConfig("mineConfig", "introductionEditorConfig", "minLength", 10)
            maxLength = BerlinServerConfig.getInstance().fetchServerIntConfig("mineConfig", "introductionEditorConfig", "maxLength", 1000)
            paramName = BerlinServerConfig.getInstance().fetchServerStringConfig("mineConfig", "introductionEditorConfig", "paramName")
                    ?: "introduction"
        } else {
            titleStr = BerlinServerConfig.getInstance().fetchServerStringConfig("mineConfig", "goodAtEditorConfig", "title")
                    ?: "擅长领域"
            hintStr = BerlinServerConfig.getInstance().fetchServerStringConfig("mineConfig", "goodAtEditorConfig", "hint")
                    ?: "请输入您擅长诊治的疾病名称，字数范围请在10-1000以内"
            minLength = BerlinServerConfig.getInstance().fetchServerIntConfig("mineConfig", "goodAtEditorConfig", "minLength", 10)
            maxLength = BerlinServerConfig.getInstance().fetchServerIntConfig("mineConfig", "goodAtEditorConfig", "maxLength", 1000)
            paramName = BerlinServerConfig.getInstance().fetchServerStringConfig("mineConfig", "goodAtEditorConfig", "paramName")
                    ?: "adept"
        }
        // Must follow the config block, because initViews reads titleStr, hintStr and maxLength.
        initViews()
        observeState()
    }

    private fun initViews() {
        RxView.clicks(findViewById<ImageView>(R.id.dhapp_edit_desc_iv_back))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    finish()
                })
        // Routes the back icon through onBackPressed, so leaving with edited text shows the
        // discard prompt.
        findViewById<ImageView>(R.id.dhapp_edit_desc_iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.dhapp_edit_desc_tv_title).text = titleStr
        findViewById<TextView>(R.id.dhapp_edit_desc_tv_tip).text = titleStr
        findViewById<EditText>(R.id.dhapp_edit_desc_et_desc).hint = hintStr
        // Caps typed and pasted input at maxLength characters. With a limit of 1000, a
        // 1200-character preset content keeps only its first 1000.
        findViewById<EditText>(R.id.dhapp_edit_desc_et_desc).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        val content = intent.getStringExtra("content")
        content?.let {
            findViewById<EditText>(R.id.dhapp_edit_desc_et_desc).setText(it)
            // Places the cursor after the preset text as the filter kept it.
            findViewById<EditText>(R.id.dhapp_edit_desc_et_desc).setSelection(findViewById<EditText>(R.id.dhapp_edit_desc_et_desc).length())
        }
        // RxBinding emits the current text on subscribe, so the state is seeded with the preset
        // content before any typing. This gives the counter and save button a correct first value.
        RxTextView.textChanges(findViewById(R.id.dhapp_edit_desc_et_desc))
                .subscribe { viewModel.setState { copy(content = it.toString()) } }
        RxView.clicks(findViewById<TextView>(R.id.dhapp_edit_desc_tv_save))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Reads docId directly from the intent with default 0, not from the docId
                    // field.
                    viewModel.updateDoctorPersonalInfo(paramName, intent.getLongExtra("docId", 0))
                })
        RxView.clicks(findViewById<TextView>(R.id.dhapp_edit_desc_tv_cleat_all))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    findViewById<EditText>(R.id.dhapp_edit_desc_et_desc).setText("")
                })
    }

    @SuppressLint("SetTextI18n")
    private fun observeState() {
        viewModel.pick(EditDocDescState::content).observe(this, Observer { tuple ->
            tuple?.a?.let {
                // For 3 characters and maxLength 1000 this renders "3/1000", with the count and
                // the "/1000" in two gray shades.
                val counterHtml = "<font color='#646566'>" + it.length + "<font color='#969799'>" + "/" + maxLength
                findViewById<TextView>(R.id.dhapp_edit_desc_tv_number).text = Html.fromHtml(counterHtml)
                // With minLength 10, 9 characters disable saving and 10 enable it. isNotEmpty
                // still disables empty text if the config sets minLength to 0.
                val canSave = it.isNotEmpty() && (it.length >= minLength)
                findViewById<TextView>(R.id.dhapp_edit_desc_tv_save).isEnabled = canSave
                // Both colors are the same orange, with full alpha when enabled and 0x66 alpha
                // when disabled.
                val textColor = if (canSave) "#FFFFB135" else "#66FFB135"
                findViewById<TextView>(R.id.dhapp_edit_desc_tv_save).textColor = Color.parseColor(textColor)
            }
        })
        viewModel.pick(EditDocDescState::loading).observe(this, Observer { tuple ->
            val loading = tuple?.a
            // A null loading value neither shows nor dismisses the dialog.
            if (loading == true) {
                JdLoadingDialog
                        .Builder(supportFragmentManager)
                        .message("保存中...")
                        .build().show()
            } else if (loading == false) {
                JdLoadingDialog.dismiss()
            }
        })
        viewModel.pick(EditDocDescState::success).observe(this, Observer { tuple ->
            if (tuple?.a == true) {
                JdToast.toast("修改成功")
                finish()
            }
        })
        viewModel.pick(EditDocDescState::error).observe(this, Observer { tuple ->
            tuple?.a?.let {
                // An error without a message shows nothing.
                it.message?.let { msg ->
                    JdToast.toast(msg)
                }
            }
        })
    }

    override fun onBackPressed() {
        // Leaves without a prompt only when the current text equals the content passed in (none
        // passed counts as empty).
        if (viewModel.state.content == intent.getStringExtra("content") ?: "") {
            super.onBackPressed()
        } else {
            // Both texts follow changeType in the same way as the config branch in onCreate, so 2
            // selects the expertise wording.
            val message = if (changeType == 2) "擅长领域信息未提交直接返回将丢失已填写的数据" else "个人简介信息未提交直接返回将丢失已填写的数据"
            val minLengthHint = if (changeType == 2) "擅长领域字数需在$minLength-${maxLength}以内" else "个人简介字数需在$minLength-${maxLength}以内"
            // Captured when the dialog is built. Typing cannot happen while it is shown, so it
            // matches what is submitted.
            val content = viewModel.state.content
            CustomPromptDialog.Builder(this)
                    .setTitleShow(false)
                    .setMessage(message)
                    .setNegativeButton("直接返回") { _, _ ->
                        finish()
                    }
                    .setPositiveButton("提交并返回") { dialog, which ->
                        if (TextUtils.isEmpty(content) || content.length < minLength) {
                            JdToast.toast(minLengthHint)
                        } else {
                            viewModel.updateDoctorPersonalInfo(paramName, docId)
                        }
                    }
                    .show()
        }
    }

}
