/*
 * Renders the user's profile screen: avatar, nickname, a membership card and a menu of entries
 * that open other activities. On setup (initData) and each time the fragment is shown again
 * (onHiddenChanged into onReload), it either draws a logged-out placeholder from Sp or asks
 * CentrePresenter to load the centre data, which comes back through showCentre. showCentre copies
 * membership fields into Sp and into vip, lifetimeMember and vipLimit, and onClick later reads
 * these to decide where a tap on the membership card leads. Menu entries depend on a
 * channel/version filter list kept in Sp and on Sp.basicMemberMode, and updateVipCard uses that
 * same mode to pick one of two card layouts.
 */
package com.garvivex.learneasy.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.garvivex.common.utils.AppUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.MyCentreEntity
import com.garvivex.learneasy.ui.activity.AboutUsActivity
import com.garvivex.learneasy.ui.activity.AiAnswerQuestionActivity
import com.garvivex.learneasy.ui.activity.ChangeNickNameActivity
import com.garvivex.learneasy.ui.activity.CodeActivity
import com.garvivex.learneasy.ui.activity.ContactActivity
import com.garvivex.learneasy.ui.activity.FeedbackActivity
import com.garvivex.learneasy.ui.activity.GroupRecordActivity
import com.garvivex.learneasy.ui.activity.LoginActivity
import com.garvivex.learneasy.ui.activity.SettingActivity
import com.garvivex.learneasy.ui.activity.StaticWebViewActivity
import com.garvivex.learneasy.ui.activity.VideoListActivity
import com.garvivex.learneasy.ui.activity.ZhongshenActivity
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.utils.ensureLoggedInFragment
import com.garvivex.learneasy.utils.setDebounceClickListener
import app.ui.VipRouter
import kotlinx.android.synthetic.main.fragment_profile.*
import app.view.MyCentreView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import app.presenter.CentrePresenter

class ProfileFragment : LnBaseFragment(), View.OnClickListener, MyCentreView {

    override fun getLayoutId() = R.layout.fragment_profile

    override fun getTitleText() = ""

    override fun hasToolbar() = false

    private val mPresenter by lazy {
        CentrePresenter()
    }

    /**
     * The presenter is attached at construction, before any view exists. It holds this fragment as
     * its view, so results of loadMyCentre arrive in showCentre.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Set only in showCentre from loaded data. isMember also accepts the cached Sp.vip, so a flag
     * stored by an earlier load still counts before the current load finishes.
     */
    var vip = false
        private set

    var lifetimeMember = false
        private set

    var vipLimit = false
        private set

    fun isMember(): Boolean {
        return vip || Sp.vip
    }

    /**
     * Stays null until showCentre runs, and a tap on the invite entry does nothing while it is
     * null.
     */
    private var inviteAction: Action? = null

    private fun openLogin(view: View) {
        startActivity<LoginActivity>()
    }

    private fun openChangeNickName(view: View) {
        // ensureLoggedInFragment returning false means no session, so nothing opens.
        if (!ensureLoggedInFragment()) {
            return
        }
        startActivity<ChangeNickNameActivity>()
    }

    private fun openLoginFromProfile(view: View) {
        startActivity<LoginActivity>()
    }

    /**
     * updateVipCard runs before super.initData. An empty Sp.loginToken marks the logged-out case:
     * the card shows the non-member state and the header row opens login. When logged in, the
     * header row is made non-clickable and the presenter loads the centre data.
     */
    override fun initData() {
        updateVipCard()
        super.initData()
        if (TextUtils.isEmpty(Sp.loginToken)) {
            rlVip.setBackgroundResource(R.mipmap.iv_src_un_vip)
            vipFee.visibility = View.VISIBLE
            llState.visibility = View.GONE
            account.visibility = View.VISIBLE
            Glide.with(this).load(Sp.avatarUrl).into(ivAvatar)
            nickName.text = getString(R.string.profile_nick_name)
            account.text = getString(R.string.profile_slogn)
            rlMy.isClickable = true
            rlMy.setOnClickListener { openLogin(it) }
        } else {
            account.visibility = View.VISIBLE
            mPresenter.loadMyCentre()
            rlMy.isClickable = false
        }
    }

    // True when the oppo channel entry of the filter list applies to this app version
    fun isOppoVersionFiltered(): Boolean {
        try {
            val filterArray = org.json.JSONArray(Sp.filterChannelVersion)
            for (i in 0 until filterArray.length()) {
                val item = filterArray.getJSONObject(i)
                val channel = item.getString("channel")
                val version = item.getDouble("version")
                // Versions are compared as doubles, so a version name of "3.2" is matched by an
                // entry of 3.1 (3.2 ≥ 3.1), while "3.10" becomes 3.1 and is not matched by an
                // entry of 3.2.
                if (channel == "oppo" && AppUtils.getVerName(requireContext()).toDouble().compareTo(version) >= 0) {
                    return true
                }
            }
        } catch (_: Exception) {}
        return false
    }

    /**
     * Shows the three entries only when the version is not filtered and basic member mode is off.
     * showCentre applies the same rule but also needs showAICounter before it shows the AI entry.
     */
    fun updateMenuVisibility() {
        val filtered = isOppoVersionFiltered()
        val isBasicMode = Sp.basicMemberMode
        val visible = !filtered && !isBasicMode
        ttlAiAnswer.visibility = if (visible) View.VISIBLE else View.GONE
        code_layout.visibility = if (visible) View.VISIBLE else View.GONE
        invite_layout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun initEvent() {
        super.initEvent()
        // Every one of these taps goes through onClick, so each passes the login check first. The
        // nickname uses its own lambda, which checks login separately.
        code.setDebounceClickListener(this)
        invite.setDebounceClickListener(this)
        ttlAiAnswer.setDebounceClickListener(this)
        video.setDebounceClickListener(this)
        rlVip.setDebounceClickListener(this)
        flBasicVip.setDebounceClickListener(this)
        itlAboutUs.setDebounceClickListener(this)
        itlSetting.setDebounceClickListener(this)
        itlFeedback.setDebounceClickListener(this)
        itlContact.setDebounceClickListener(this)
        itlQuestion.setDebounceClickListener(this)
        ttlRecord.setDebounceClickListener(this)
        nickName.setDebounceClickListener { v -> openChangeNickName(v) }
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setRootViewFitsSystemWindows(requireActivity(), true)
        StatusBarUtil.setStatusBarColor(
            requireActivity(),
            resources.getColor(R.color.common_theme_background)
        )
        updateMenuVisibility()
    }

    @SuppressLint("SetTextI18n")
    override fun showCentre(myCentreEntity: MyCentreEntity) {
        val filtered = isOppoVersionFiltered()
        // The filter and mode are re-checked on every load because both come from Sp and can
        // change between loads.
        if (!filtered && myCentreEntity.showAICounter && !Sp.basicMemberMode) {
            ttlAiAnswer.visibility = View.VISIBLE
        } else {
            ttlAiAnswer.visibility = View.GONE
        }
        if (!filtered && !Sp.basicMemberMode) {
            code_layout.visibility = View.VISIBLE
            invite_layout.visibility = View.VISIBLE
        } else {
            code_layout.visibility = View.GONE
            invite_layout.visibility = View.GONE
        }
        val v = myCentreEntity.vip
        inviteAction = myCentreEntity.inviteAction
        // These values are cached in Sp so that isMember and the logged-out screens can read them
        // after this call.
        Sp.vip = v
        Sp.vipLimit = myCentreEntity.vipLimit
        Sp.username = myCentreEntity.username
        Sp.phone = myCentreEntity.mobile ?: ""
        val authExpire = myCentreEntity.authExpire
        // The basic-member expiry is stored only in basic mode and only when it is non-empty, so
        // an empty response keeps the previously stored value.
        if (Sp.basicMemberMode && !authExpire.isNullOrEmpty()) {
            Sp.basicMemberExpire = authExpire
        }
        // This runs after Sp is updated so that the basic card shows the expiry just stored.
        updateVipCard()
        vip = v
        if (v) {
            rlVip.setBackgroundResource(R.mipmap.iv_src_is_vip)
            vipFee.visibility = View.GONE
            llState.visibility = View.VISIBLE
            tvDate.text = authExpire ?: ""
            // Lifetime status comes only from the expiry text matching this exact literal. A
            // member with any other expiry text gets false.
            lifetimeMember = authExpire == "终身会员"
            vipLimit = myCentreEntity.vipLimit
        } else {
            rlVip.setBackgroundResource(R.mipmap.iv_src_un_vip)
            vipFee.visibility = View.VISIBLE
            llState.visibility = View.GONE
            lifetimeMember = false
            vipLimit = false
        }
        Glide.with(this).load(myCentreEntity.headImg).into(ivAvatar)
        nickName.text = myCentreEntity.username
        account.text = getString(R.string.profile_jiujiu_no) + myCentreEntity.jiujiuNo
        ttlRecord.setRightName(myCentreEntity.paperTotal.toString())
        // Shows the AI chat count followed by a unit suffix.
        ttlAiAnswer.setRightName(myCentreEntity.chatTime.toString() + "次")
        if (myCentreEntity.showAICounter) {
            tv_tips.text = "送会员，送AI答疑"
        } else {
            tv_tips.text = "送会员"
        }
    }

    override fun onReload() {
        // The synthetic view accessors need the fragment's view, so the method returns early when
        // the view is not created yet or has already been destroyed.
        if (view == null) {
            return
        }
        updateVipCard()
        if (TextUtils.isEmpty(Sp.loginToken)) {
            updateMenuVisibility()
            rlVip.setBackgroundResource(R.mipmap.iv_src_un_vip)
            vipFee.visibility = View.VISIBLE
            llState.visibility = View.GONE
            // Unlike initData, this also clears the right-side counts so that values from a
            // previous session are not left on screen after logout.
            ttlRecord.setRightName("")
            ttlAiAnswer.setRightName("")
            account.visibility = View.VISIBLE
            Glide.with(this).load(Sp.avatarUrl).into(ivAvatar)
            nickName.text = getString(R.string.profile_nick_name)
            account.text = getString(R.string.profile_slogn)
            rlMy.isClickable = true
            rlMy.setOnClickListener { openLoginFromProfile(it) }
        } else {
            account.visibility = View.VISIBLE
            mPresenter.loadMyCentre()
            rlMy.isClickable = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Data is refreshed only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            onReload()
        }
    }

    /**
     * Outside basic mode, this shows only the regular card. In basic mode, it shows the basic card
     * instead, with text taken from VipRouter.isVip and the stored Sp.basicMemberExpire.
     */
    private fun updateVipCard() {
        val isBasicMode = Sp.basicMemberMode
        if (!isBasicMode) {
            flBasicVip.visibility = View.GONE
            rlVip.visibility = View.VISIBLE
            return
        }
        rlVip.visibility = View.GONE
        flBasicVip.visibility = View.VISIBLE
        val hasVip = VipRouter.isVip()
        val authExpire = Sp.basicMemberExpire
        // The expiry line appears only when the user is a member and an expiry is stored. In every
        // other case the benefits text is shown.
        tvBasicVipDesc.text = if (hasVip && authExpire.isNotEmpty()) "有效期至 $authExpire" else "拍题、错题本、试卷核心权益"
        tvBasicVipCta.text = if (hasVip) "续费" else "立即开通"
    }

    override fun onClick(v: View?) {
        // The login check comes before the id dispatch, so a logged-out tap on any registered
        // entry goes to the login check and nothing else opens. A null view falls into the empty
        // else branch.
        if (!ensureLoggedInFragment()) {
            return
        }
        when (v?.id) {
            R.id.code -> startActivity<CodeActivity>()
            R.id.invite -> inviteAction?.let { ActionManager.openAction(requireContext(), it) }
            R.id.ttlAiAnswer -> startActivity<AiAnswerQuestionActivity>()
            R.id.video -> startActivity<VideoListActivity>()
            R.id.itlSetting -> startActivity<SettingActivity>()
            R.id.ttlRecord -> startActivity<GroupRecordActivity>()
            R.id.itlContact -> startActivity<ContactActivity>()
            R.id.itlFeedback -> startActivity<FeedbackActivity>()
            R.id.itlAboutUs -> startActivity<AboutUsActivity>()
            R.id.itlQuestion -> startActivity<StaticWebViewActivity>(
                "title" to getString(R.string.profile_question_text),
                "url" to "https://h5-cdn.app.example/h5/agreement/faq.html"
            )
            R.id.flBasicVip -> VipRouter.startProductActivity(requireContext())
            // The decision order is: basic mode opens the product page; a lifetime member gets
            // nothing; vipLimit opens ZhongshenActivity; an existing member returns. For example,
            // vip true, vipLimit false and not lifetime leads to isMember true and no action. Only
            // a non-member reaches the product page.
            R.id.rlVip -> {
                if (Sp.basicMemberMode) {
                    VipRouter.startProductActivity(requireContext())
                } else if (!lifetimeMember) {
                    if (vipLimit) {
                        requireActivity().startActivity<ZhongshenActivity>()
                    } else {
                        if (isMember()) {
                            return
                        }
                        VipRouter.startProductActivity(requireContext())
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
