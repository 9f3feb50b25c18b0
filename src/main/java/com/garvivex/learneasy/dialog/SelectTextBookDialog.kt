/*
 * Shows a two-pane picker anchored to the top of the screen, with textbook versions on the left
 * and the textbooks of the chosen version on the right. Everything it shows comes from the
 * fragment arguments, read in onViewCreated, and onStart then sizes and places the window.
 * versionId and textBookId track the highlighted entries, and each adapter's convert compares its
 * rows against them. Choosing a version swaps the right-hand list, and choosing a textbook reports
 * its ids and name to the listener and closes the dialog. Cancel and dismiss events are forwarded
 * to that listener as well.
 */
package com.garvivex.learneasy.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.TextBookVersionVoEntity
import com.garvivex.learneasy.entity.TextBookVoEntity
import com.nirvana.tools.core.AppUtils

class SelectTextBookDialog : DialogFragment() {

    /**
     * Id of the highlighted version; it starts from the argument and changes when another version
     * is tapped, and the left adapter reads it on every bind.
     */
    private var versionId: Int = 0
    /**
     * Id of the highlighted textbook, set only from the arguments; after a version switch a row is
     * highlighted only if the new list contains this id.
     */
    private var textBookId: Int = 0
    private var listener: OnTextBookSelectListener? = null
    /**
     * A cancel reaches here before onDismiss, so the listener hears onCancel first and then
     * onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_text_book, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    /**
     * Window attributes are set here because the dialog window exists by now; super.onStart runs
     * only after the attributes are written back.
     */
    override fun onStart() {
        val dialog = dialog
        val params = dialog?.window?.attributes
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.common_theme_background
                )
            )
        )
        dialog?.window?.setDimAmount(0.0f)
        params?.gravity = Gravity.TOP
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The vertical offset from the top comes from the "y" argument; a missing key or missing
        // arguments both give 0, which places the window at the top edge.
        params?.y = arguments?.getInt("y") ?: 0
        // The height is fixed at 300 dp converted to pixels, whatever the content size.
        params?.height = AppUtils.dp2px(requireContext(), 300f)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.attributes = params
        super.onStart()
    }


    private fun onVersionClicked(
        versionAdapter: BaseQuickAdapter<TextBookVersionVoEntity, BaseViewHolder>,
        textBookAdapter: BaseQuickAdapter<TextBookVoEntity, BaseViewHolder>,
        adapter: BaseQuickAdapter<*, *>,
        view: View, position: Int
    ) {
        val version = adapter.getItem(position) as TextBookVersionVoEntity
        versionId = version.versionId
        // Rebinding every version row moves the highlight, since convert compares each row with
        // the new versionId; the right list is then replaced with this version's textbooks.
        versionAdapter.notifyDataSetChanged()
        textBookAdapter.setNewInstance(version.textbookVoList)
    }

    private fun onTextBookClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View, position: Int
    ) {
        val textBook = adapter.getItem(position) as TextBookVoEntity
        // Calling dismiss afterwards also triggers onDismiss, so the listener gets the selection
        // first and the dismiss callback after it.
        listener?.onTextBookSelected(textBook.textbookVersionId, textBook.textbookId, textBook.textbookName)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog needs its arguments; without them it fails here instead of showing empty
        // panes.
        if (arguments == null) {
            throw IllegalArgumentException()
        }

        versionId = requireArguments().getInt("versionId")
        textBookId = requireArguments().getInt("textBookId")
        // A null or empty version list returns before any adapter is attached, which leaves both
        // panes empty.
        val versions = requireArguments().getParcelableArrayList<TextBookVersionVoEntity>("textbookVersionVoList")
        if (versions.isNullOrEmpty()) {
            return
        }
        // Falls back to the first version when the given one is not in the list
        var initVersion: TextBookVersionVoEntity? = null
        // Example: with versionId 5 and version ids 3, 5, 7, the second entry is chosen. With
        // versionId 9 nothing matches and the first entry is used, but versionId stays 9, so no
        // left row is highlighted.
        for (item in versions) {
            if (versionId == item.versionId) {
                initVersion = item
                break
            }
        }
        if (initVersion == null) {
            initVersion = versions[0]
        }
        val rvLeft = view.findViewById<RecyclerView>(R.id.rv_left)
        val rvRight = view.findViewById<RecyclerView>(R.id.rv_right)
        val mTextBookVersionBaseQuickAdapter =
            object : BaseQuickAdapter<TextBookVersionVoEntity, BaseViewHolder>(
                R.layout.item_text_book_version,
                versions
            ) {
                override fun convert(holder: BaseViewHolder, item: TextBookVersionVoEntity) {
                    holder.setText(R.id.tv_version, item.versionName)
                    // The selected version gets blue text on white, while every other row has both
                    // its text and its background reset, which matters because views are recycled.
                    if (versionId == item.versionId) {
                        holder.getView<TextView>(R.id.tv_version)
                            .setTextColor(resources.getColor(R.color.common_theme_blue))
                        holder.getView<ViewGroup>(R.id.root_view).setBackgroundColor(Color.WHITE)
                    } else {
                        holder.getView<ViewGroup>(R.id.root_view)
                            .setBackgroundColor(resources.getColor(R.color.common_theme_background))
                        holder.getView<TextView>(R.id.tv_version)
                            .setTextColor(resources.getColor(R.color.black))
                    }
                }
            }
        rvLeft.layoutManager = LinearLayoutManager(requireContext())
        rvLeft.adapter = mTextBookVersionBaseQuickAdapter


        val mTextBookBaseQuickAdapter =
            object : BaseQuickAdapter<TextBookVoEntity, BaseViewHolder>(
                R.layout.item_text_book_item, initVersion!!.textbookVoList
            ) {
                override fun convert(holder: BaseViewHolder, item: TextBookVoEntity) {
                    holder.setText(R.id.tv_version, item.gradeItemName)
                    // Only the text colour changes here; the else branch resets recycled rows to
                    // black.
                    if (textBookId == item.textbookId) {
                        holder.getView<TextView>(R.id.tv_version)
                            .setTextColor(resources.getColor(R.color.common_theme_blue))
                    } else {
                        holder.getView<TextView>(R.id.tv_version)
                            .setTextColor(resources.getColor(R.color.black))
                    }
                }
            }
        rvRight.layoutManager = LinearLayoutManager(requireContext())
        rvRight.adapter = mTextBookBaseQuickAdapter

        // Both click listeners are attached after both adapters exist, because a version click
        // needs the textbook adapter to swap its data.
        mTextBookVersionBaseQuickAdapter.setOnItemClickListener { adapter, view, position ->
            onVersionClicked(
                mTextBookVersionBaseQuickAdapter,
                mTextBookBaseQuickAdapter,
                adapter,
                view,
                position
            )
        }
        mTextBookBaseQuickAdapter.setOnItemClickListener { adapter, view, position ->
            onTextBookClicked(adapter, view, position)
        }
    }

    interface OnTextBookSelectListener {
        fun onTextBookSelected(textbookVersionId: Int,textBookId: Int, textBookName: String)
        fun onDismiss()
        fun onCancel()
    }

    /**
     * Passing null removes the listener; every callback site uses a safe call, so no callbacks
     * fire then.
     */
    fun setOnResultConfirmListener(listener: OnTextBookSelectListener?) {
        this.listener = listener
    }
}
