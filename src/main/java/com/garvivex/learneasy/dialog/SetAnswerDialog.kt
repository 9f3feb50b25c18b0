/*
 * A bottom-anchored, full-width dialog for choosing a question type, editing its option letters
 * and marking the answer. Selections are saved as a string map through SaveListener. The chosen
 * type's index in problemTypes, held in selectedPosition, drives three things: which panels are
 * visible, which adapter the answer TagFlowLayout shows, and which branch onSaveClick takes.
 * Option letters are kept as character codes in optionLetters, which feeds both the option grid
 * and the answer tags. Each add or remove recomputes optionsText and the answer selection limit.
 * bindOptionsEntity restores a previous state after construction.
 */
package com.garvivex.learneasy.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.OptionsEntity
import com.garvivex.learneasy.ui.adapter.OptionAdapter
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.windowManager
import app.learn.DpConverter
import tagadapter.LetterTagAdapter
import tagadapter.TextTagAdapter

/**
 * 设置答案
 */
class SetAnswerDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    /**
     * Type indexes; together with multiChoiceIndex, judgeIndex and otherIndex they must match the
     * positions in problemTypes.
     */
    private var singleChoiceIndex = 0 //单选index
    /**
     * Index of the current question type in problemTypes; it starts at single choice and decides
     * the save branch.
     */
    private var selectedPosition = 0  // 存储选中项的position
    private var listener: SaveListener? = null

    /**
     * Order matters: positions 0..3 are the type indexes used in every when branch.
     */
    private val problemTypes = arrayListOf("单选题", "多选题", "判断题", "其他题型") //题型列表

    private val judgeAnswers = arrayListOf("正确", "错误")

    // 选项字母的字符码（A-D）
    private val optionLetters = arrayListOf<Int>(65, 66, 67, 68)
    /**
     * Code of the last option letter, kept equal to optionLetters.last() so that adding yields the
     * next letter (68 then 69).
     */
    private var lastOptionCode = 68
    private var problemType = ""
    /**
     * Comma-joined option letters, for example "A,B,C,D", sent as the "options" value.
     */
    private var optionsText = ""
    private var answerText = ""
    private val multiChoiceIndex = 1
    private val judgeIndex = 2
    private val otherIndex = 3

    /**
     * onDismiss fires only from the close button; onSave receives problemType plus, by type,
     * options and answer.
     */
    interface SaveListener {
        fun onDismiss()
        fun onSave(map: Map<String, String>)
    }


    // 题型
    private val problemTypeAdapter by lazy {
        TextTagAdapter(
            problemTypes,
            context,
            R.layout.item_text_view,
            70f,
            40f,
            R.drawable.bg_white_corner
        )
    }

    //字母选项答案
    private val answerAdapter by lazy {
        // Built from optionLetters, so adding or removing options changes the answer tags once
        // notifyDataChanged is called.
        LetterTagAdapter(
            optionLetters,
            context,
            R.layout.item_text_view,
            50f,
            40f,
            R.drawable.bg_white_corner
        )
    }


    //判断选项答案
    private val judgeAdapter by lazy {
        TextTagAdapter(
            judgeAnswers,
            context,
            R.layout.item_text_view,
            50f,
            40f,
            R.drawable.bg_white_corner
        )
    }

    /**
     * Grid of option letters; its footer adds a letter and any item click removes the last one.
     */
    private val optionAdapter by lazy {
        OptionAdapter(R.layout.item_match_option)
    }

    /**
     * Reacts only when a different type is tapped; returning true marks the tag click as handled.
     */
    private val onQuestionTypeSelected: (View, Int, FlowLayout) -> Boolean =
        { view, position, parent ->
            if (selectedPosition != position) {
                selectedPosition = position
                problemType = problemTypes[selectedPosition]
                selectQuestionType(position)
            }
            true
        }


    /**
     * Tells the listener before closing, since the dialog cannot be cancelled by back press or an
     * outside touch.
     */
    private val onCloseClick: (View) -> Unit = {
        listener?.onDismiss()
        dismiss()
    }


    /**
     * Builds the result map for the current type; saving does not dismiss the dialog.
     */
    private val onSaveClick: (View) -> Unit = onSaveClick@{
        when (selectedPosition) {
            //单选题和多选题
            singleChoiceIndex, multiChoiceIndex -> {
                // selectedList holds tag indexes, which are mapped back to letter codes through
                // optionLetters.
                val answer = findViewById<TagFlowLayout>(R.id.tgAnswer).selectedList
                val list = arrayListOf<Int>()
                for (index in answer) {
                    list.add(optionLetters[index])
                }
                val answerStr = if (list.isNullOrEmpty()) {
                    ""
                } else {
                    // Example: selected indexes {0, 2} with options A-D give codes 65 and 67, so
                    // answerStr is "A,C".
                    list.joinToString(",") {
                        it.toChar().toString()
                    }
                }
                // Both options and at least one selected answer are required; otherwise a toast is
                // shown and nothing is saved.
                if (TextUtils.isEmpty(optionsText) || TextUtils.isEmpty(answerStr)) {
                    showToast(context, "选项或者答案不能为空")
                    return@onSaveClick
                }
                val paramsMap = HashMap<String, String>()
                paramsMap["problemType"] = problemType
                paramsMap["options"] = optionsText
                paramsMap["answer"] = answerStr
                listener?.onSave(paramsMap)
            }

            // For true/false questions, the answer is the judgeAnswers text at each selected
            // index, and no options key is sent.
            judgeIndex -> {
                val answer = findViewById<TagFlowLayout>(R.id.tgAnswer).selectedList
                val list = arrayListOf<String>()
                for (index in answer) {
                    list.add(judgeAnswers[index])
                }
                val answerStr = if (list.isNullOrEmpty()) {
                    ""
                } else {
                    list.joinToString(",")
                }
                if (TextUtils.isEmpty(answerStr)) {
                    showToast(context, "答案不能为空")
                    return@onSaveClick
                }
                val paramsMap = HashMap<String, String>()
                paramsMap["problemType"] = problemType
                paramsMap["answer"] = answerStr
                listener?.onSave(paramsMap)
            }

            else -> {
                // For other question types, only the type is reported.
                val paramsMap = HashMap<String, String>()
                paramsMap["problemType"] = problemType
                listener?.onSave(paramsMap)
            }
        }
    }

    /**
     * The footer is inflated against the RecyclerView without attaching, so it gets that parent's
     * layout params; the whole footer view acts as the button.
     */
    private fun createFootView(click: View.OnClickListener): View {
        return layoutInflater
            .inflate(R.layout.footview_match_option, findViewById(R.id.rcyOption), false)
            .apply {
                setOnClickListener(click)
            }
    }

    /**
     * Needs setContentView to have run, because every view is looked up by id.
     */
    private fun initEvent() {
        findViewById<TagFlowLayout>(R.id.questionStyle).setOnTagClickListener(
            onQuestionTypeSelected
        )

        findViewById<ImageView>(R.id.ivClose).setDebounceClickListener(onCloseClick)
        findViewById<TextView>(R.id.tvSave).setDebounceClickListener(onSaveClick)
    }

    /**
     * Appends the next letter to both the grid and optionLetters, then refreshes optionsText and
     * the multi-choice limit so that every option can be picked.
     */
    private val onAddOption: (View) -> Unit = {
        optionAdapter.addData(++lastOptionCode)
        optionLetters.add(lastOptionCode)
        optionsText =
            optionLetters.map { it.toChar().toString() }.joinToString(",")
        if (selectedPosition == singleChoiceIndex) {
            findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = 1
        } else {
            findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = optionLetters.size
        }
        answerAdapter.notifyDataChanged()

    }

    /**
     * The tapped position is ignored; the last option is always removed. Example: with A-E,
     * adapter index 4 (E) goes, and lastOptionCode drops from 69 to 68. removeAt uses the size
     * taken before removeLast shrinks the list.
     */
    private val onRemoveOption: (BaseQuickAdapter<*, *>, View, Int) -> Unit =
        { _, _, _ ->
            optionAdapter.removeAt(optionLetters.size - 1)
            optionLetters.removeLast()
            optionsText =
                optionLetters.map { it.toChar().toString() }.joinToString(",")
            lastOptionCode -= 1

            if (selectedPosition == singleChoiceIndex) {
                findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = 1
            } else {
                findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = optionLetters.size
            }
            answerAdapter.notifyDataChanged()
        }


    fun setOnSaveClickListener(onSaveClickListener: SaveListener) {
        this.listener = onSaveClickListener
    }

    /**
     * Sets the single-choice defaults, then sizes the option grid to the screen width.
     */
    private fun initOptionGrid(sWidth: Int) {
        selectedPosition = singleChoiceIndex
        problemType = problemTypes[0]
        optionsText =
            optionLetters.map { it.toChar().toString() }.joinToString(",")

        // Columns = (screen width − 2 × 15dp) / 60dp in integer division. For example, if 15dp is
        // 45px and 60dp is 180px, a 1080px width gives (1080 − 90) / 180 = 5 columns.
        val marigin = 15
        val w = 60
        // 屏幕宽度与item对比，计算RecyclerView每行布局的个数
        val count = (sWidth - (DpConverter.dpToPx(marigin) * 2)) / DpConverter.dpToPx(w)

        // 确定行数和列数
        val layoutManager = GridLayoutManager(context, count)
        findViewById<RecyclerView>(R.id.rcyOption).apply {
            adapter = this@SetAnswerDialog.optionAdapter
            setLayoutManager(layoutManager)
        }
        // 尾部按钮
        val footView =
            createFootView {
                onAddOption(it)
            }
        // Footer at index 0 holds the add button after the letters.
        optionAdapter.addFooterView(footView, 0)
        optionAdapter.setOnItemClickListener { adapter, view, position ->
            onRemoveOption(adapter, view, position)
        }
    }

    /**
     * Clears any previous letter-answer selection before switching panels and the answer adapter.
     */
    fun selectQuestionType(position: Int) {
        selectedPosition = position
        problemType = problemTypes[selectedPosition]
        val aSet = hashSetOf<Int>()
        answerAdapter.setSelectedList(aSet) //先清除之前选择答案
        when (position) {
            singleChoiceIndex -> {
                findViewById<LinearLayout>(R.id.llOption).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llAnswer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.tgAnswer).adapter = answerAdapter
                findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = 1
            }

            multiChoiceIndex -> {
                findViewById<LinearLayout>(R.id.llOption).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llAnswer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.tgAnswer).adapter = answerAdapter
                // Multi-choice allows selecting as many answers as there are options.
                findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = optionLetters.size
            }

            judgeIndex -> {
                findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAnswer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.tgAnswer).adapter = judgeAdapter
                findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = 1
            }

            // Hides the option and answer panels and shows the tip; tgAnswer keeps its previous
            // adapter.
            otherIndex -> {
                findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAnswer).visibility = View.GONE
                findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Defaults to single choice with the initial four letters as options.
     */
    private fun bindAdapters() {
        findViewById<TagFlowLayout>(R.id.tgAnswer).adapter = answerAdapter
        findViewById<TagFlowLayout>(R.id.questionStyle).adapter = problemTypeAdapter
        problemTypeAdapter.setSelectedList(0) //默认选择单选
        optionAdapter.setList(optionLetters) // 默认设置前四个字母为选项
    }


    /**
     * Placed after all lambda properties because Kotlin runs initializers in declaration order;
     * initEvent would otherwise register uninitialized listeners.
     */
    init {
        setContentView(R.layout.layout_set_answer)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
// 设置位置
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        // The dialog spans the full display width, and the same width is used to compute the grid
        // columns.
        val sWidth = context.windowManager.defaultDisplay.width
        attributes?.width = sWidth
        window?.attributes = attributes
        initEvent()
        // initOptionGrid attaches the adapter and footer, and bindAdapters then fills the data.
        initOptionGrid(sWidth)

        bindAdapters()
    }

    /**
     * Restores the state of the first entity whose checked is true; at least one entity must be
     * checked, or [0] throws.
     */
    fun bindOptionsEntity(optionsEntity: List<OptionsEntity>) {
        val sngle = optionsEntity.filter {
            it.checked
        }[0]
        problemType = sngle.problemType
        // A type name not found in problemTypes gives -1, which falls to the else branch.
        selectedPosition = problemTypes.indexOf((problemType))
        problemTypeAdapter.setSelectedList(selectedPosition)
        when (selectedPosition) {
            singleChoiceIndex, multiChoiceIndex -> {
                findViewById<LinearLayout>(R.id.llOption).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llAnswer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.tgAnswer).adapter = answerAdapter
                // Each option's letter code is the first character of its name; options must be
                // non-empty for last() below.
                val optionList =
                    sngle.options.map { it.name.toCharArray()[0].code }
                optionAdapter.setList(optionList)
                optionLetters.clear()
                optionLetters.addAll(optionList)
                lastOptionCode = optionList.last()
                if (selectedPosition == singleChoiceIndex) {
                    findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = 1
                } else {
                    findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = optionLetters.size
                }
                answerAdapter.notifyDataChanged()
                val a =
                    sngle.answer.filter {
                        it.checked
                    }.map {
                        it.name
                    }
                // Selected indexes are positions within sngle.answer. Example: names A-D with B
                // and D checked give {1, 3}. For duplicate names, indexOf finds the first match.
                val aSet = hashSetOf<Int>()
                for (i in a.indices) {
                    val index =
                        sngle.answer.map { it.name }
                            .indexOf(a[i])  // 找到names中a[i]的位置
                    aSet.add(index)
                }
                answerAdapter.setSelectedList(aSet)
            }

            judgeIndex -> {
                findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAnswer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.tgAnswer).adapter = judgeAdapter
                findViewById<TagFlowLayout>(R.id.tgAnswer).maxSelectCount = 1
                // Uses only the first checked answer, which must exist, and selects its position
                // in judgeAnswers.
                val a =
                    sngle.answer.filter {
                        it.checked
                    }.map {
                        it.name
                    }[0]
                judgeAdapter.setSelectedList(judgeAnswers.indexOf(a))
            }

            else -> {
                findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAnswer).visibility = View.GONE
                findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
            }
        }

    }
}
