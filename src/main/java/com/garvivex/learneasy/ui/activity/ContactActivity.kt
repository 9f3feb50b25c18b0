/*
 * Shows two contact images whose URLs come from the presenter, which is asked to load them once
 * the view is set up.
 */
package com.garvivex.learneasy.ui.activity

import app.presenter.PostUrlPresenter
import app.view.PostUrlView
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.PostUrlEntity
import com.garvivex.learneasy.widget.CardView

class ContactActivity : LnBaseActivity(), PostUrlView {

    private val presenter by lazy {
        PostUrlPresenter()
    }

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    override fun getTitleText(): String {
        return getString(R.string.profile_call_us)
    }

    override fun initView() {
        super.initView()
        presenter.loadPostUrls()
    }

    override fun onPostUrlsLoaded(postUrlEntity: List<PostUrlEntity>) {
        // The result may arrive after the screen has started closing, and in that case it is
        // dropped instead of loading images.
        if (isFinishing || isDestroyed) return
        for (entity in postUrlEntity) {
            // Only the mine_customer and mine_business keys are used and other entries are
            // skipped; a repeated key calls loadImage on the same card again.
            if (entity.post == "mine_customer") {
                findViewById<CardView>(R.id.cardView1)
                    .loadImage(entity.url, this)
            } else if (entity.post == "mine_business") {
                findViewById<CardView>(R.id.cardView2)
                    .loadImage(entity.url, this)
            }
        }
    }
}
