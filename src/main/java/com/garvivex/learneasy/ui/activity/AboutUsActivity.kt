/*
 * Shows an about screen with a fixed version label and five rows, each of which opens
 * StaticWebViewActivity with a title taken from a string resource and a page URL. initEvent wires
 * every row to this activity's onClick through setDebounceClickListener, and onClick chooses the
 * page by the clicked view's id.
 */
package com.garvivex.learneasy.ui.activity

import android.annotation.SuppressLint
import android.view.View
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.utils.setDebounceClickListener
import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.startActivity

class AboutUsActivity : LnBaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initEvent() {
        super.initEvent()
        // All five rows share this activity as their listener, so onClick has to branch on the
        // view id, and an id not listed there does nothing.
        ttlAgreement.setDebounceClickListener(this)
        ttlPrivacy.setDebounceClickListener(this)
        ttlInformation.setDebounceClickListener(this)
        ttlSdk.setDebounceClickListener(this)
        ttlPermission.setDebounceClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()

        // The version label is a literal and is not read from the package, so it has to be edited
        // here by hand; the SetTextI18n lint warning is suppressed for this assignment.
        tvVersion.text = "V5.20"
    }

    override fun onClick(v: View?) {
        // v is nullable, and a null view gives a null id that matches no branch. Each branch
        // passes the same two keys, "title" and "url", through Anko's startActivity, which puts
        // the pairs into the Intent extras.
        when (v?.id) {
            R.id.ttlAgreement -> {
                //用户协议
                startActivity<StaticWebViewActivity>(
                    "title" to getString(R.string.about_us_agreement),
                    "url" to "https://h5-cdn.app.example/h5/agreement/user-service.html"
                )
            }
            R.id.ttlPrivacy -> {
                startActivity<StaticWebViewActivity>(
                    "title" to getString(R.string.about_us_privacy),
                    "url" to "https://h5-cdn.app.example/h5/agreement/privacy-policy.html"
                )
            }
            R.id.ttlInformation -> {
                startActivity<StaticWebViewActivity>(
                    "title" to getString(R.string.about_us_information),
                    "url" to "https://h5-cdn.app.example/h5/agreement/information-collection.html"
                )
            }
            R.id.ttlSdk -> {
                startActivity<StaticWebViewActivity>(
                    "title" to getString(R.string.about_us_sdk),
                    "url" to "https://h5-cdn.app.example/h5/agreement/sdk-list.html"
                )
            }
            R.id.ttlPermission -> {
                startActivity<StaticWebViewActivity>(
                    "title" to getString(R.string.about_us_permission),
                    "url" to "https://h5-cdn.app.example/h5/agreement/permission-list.html"
                )
            }
        }
    }
}
