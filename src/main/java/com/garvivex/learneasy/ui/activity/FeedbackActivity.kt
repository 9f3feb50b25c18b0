/*
 * Shows the feedback screen and fills its card with an image whose URL comes from the presenter's
 * post-URL list.
 */
package com.garvivex.learneasy.ui.activity

import app.presenter.PostUrlPresenter
import app.view.PostUrlView
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.PostUrlEntity
import com.garvivex.learneasy.widget.CardView

class FeedbackActivity : LnBaseActivity(), PostUrlView {
    private val mPresenter by lazy {
        PostUrlPresenter()
    }

    /**
     * Runs during construction, which forces the lazy presenter to be created and attached before
     * initView asks it to load.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun getTitleText(): String {
        return getString(R.string.setting_feedback_title)
    }

    override fun initView() {
        super.initView()
        mPresenter.loadPostUrls()
    }

    override fun onPostUrlsLoaded(postUrlEntity: List<PostUrlEntity>) {
        // The load may finish after the activity has started finishing or been destroyed. In that
        // case the result is ignored.
        if (isFinishing || isDestroyed) return
        // Every entry whose post equals "mine_feedback" triggers a load into the same card, so
        // duplicates load more than once.
        postUrlEntity.forEach {
            if (it.post == "mine_feedback") {
                val cardView = findViewById<CardView>(R.id.cardView)
                cardView.loadImage(it.url, this)
            }
        }
    }
}
