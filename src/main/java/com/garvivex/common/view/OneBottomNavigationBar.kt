/*
 * Builds a horizontal tab bar from a menu resource and switches fragments in a container as tabs
 * are picked. setMenu parses the menu into Items and one equal-weight child view per item. A click
 * on a child calls setSelected, which asks the listener first, then checks the picked item alone,
 * mirrors isChecked onto the views' selected state and runs a fragment transaction.
 * setFragmentManager and addFragment must run before a selection can show fragments, and setMenu
 * clears any fragments added before it.
 */
package com.garvivex.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garvivex.common.R
import org.xmlpull.v1.XmlPullParser

/**
 * The bottom tab bar: one item (icon over title) per `<item>` of a menu resource. Selecting an item
 * checks it and shows its fragment in the container, by show/hide or, with [setReplace] true, by
 * replace. A floating item (`app:floating="true"`) or an item without a fragment is an action: the
 * listener hears it but the selection stays.
 */
class OneBottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The setter is internal; in the shown code only setSelected writes it. id is View.NO_ID when
     * the menu item has no id attribute.
     */
    class Item(val id: Int, val title: CharSequence?, val icon: Drawable?, val isFloating: Boolean) {
        var isChecked = false
            internal set
    }

    /** Returns true to consume the tap, so the selection does not change. */
    fun interface OnItemSelectedListener {
        fun onItemSelected(item: Item, position: Int): Boolean
    }

    /**
     * items and itemViews are parallel by index. setMenu rebuilds both together, and setSelected
     * relies on this to index itemViews by the item's position.
     */
    private val items = ArrayList<Item>()
    private val itemViews = ArrayList<View>()
    /**
     * Keyed by menu item id, not position. Once a FragmentManager is set, an item whose id has no
     * entry acts as an action that cannot be checked.
     */
    private val fragments = HashMap<Int, Fragment>()
    private var fragmentManager: FragmentManager? = null
    /**
     * Only the container's id is kept; fragments are added to and matched against this id, so a
     * container without an id leaves NO_ID here.
     */
    private var containerId = View.NO_ID
    private var replace = false
    private var listener: OnItemSelectedListener? = null

    private val iconWidth: Int
    private val iconHeight: Int
    private val iconTint: ColorStateList?
    private val textColor: ColorStateList
    private val textSize: Float
    private val textTopMargin: Int
    private val itemPadding: Int
    private val floatingEnable: Boolean
    private val floatingUp: Int
    /**
     * Transparent by default, so the top line stays invisible unless oneItemTopLineColor is set.
     */
    private val topLinePaint = Paint().apply { strokeWidth = 1f }

    init {
        orientation = HORIZONTAL
        // clipChildren false lets a floating icon, lifted by floatingUp, draw above the bar's
        // bounds. setWillNotDraw(false) is needed for onDraw to run and draw the top line.
        clipChildren = false
        setWillNotDraw(false)
        // Defaults are dp scaled by density: at density 3, icons default to 72x72 px, the title
        // margin to 6 px, padding to 12 px and the floating lift to 36 px.
        val dp = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.One_StyleBottomLayout)
        iconWidth = a.getDimensionPixelSize(R.styleable.One_StyleBottomLayout_oneItemIconWidth, (24 * dp).toInt())
        iconHeight = a.getDimensionPixelSize(R.styleable.One_StyleBottomLayout_oneItemIconHeight, (24 * dp).toInt())
        iconTint = a.getColorStateList(R.styleable.One_StyleBottomLayout_oneItemIconTint)
        // Without a text color attribute, titles use a two-state list with one color when selected
        // and another otherwise; the selected state comes from the item view.
        textColor = a.getColorStateList(R.styleable.One_StyleBottomLayout_oneItemTextColor)
            ?: ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(Color.parseColor("#2F7CF6"), Color.parseColor("#999999"))
            )
        textSize = a.getDimension(
            R.styleable.One_StyleBottomLayout_oneItemTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
        )
        textTopMargin = a.getDimensionPixelSize(R.styleable.One_StyleBottomLayout_oneItemTextTopMargin, (2 * dp).toInt())
        itemPadding = a.getDimensionPixelSize(R.styleable.One_StyleBottomLayout_oneItemPadding, (4 * dp).toInt())
        floatingEnable = a.getBoolean(R.styleable.One_StyleBottomLayout_oneFloatingEnable, true)
        floatingUp = a.getDimensionPixelSize(R.styleable.One_StyleBottomLayout_oneFloatingUp, (12 * dp).toInt())
        topLinePaint.color = a.getColor(R.styleable.One_StyleBottomLayout_oneItemTopLineColor, Color.TRANSPARENT)
        val menu = a.getResourceId(R.styleable.One_StyleBottomLayout_oneMenu, 0)
        a.recycle()
        // The typed array is already recycled here, since setMenu needs only the resource id.
        if (menu != 0) setMenu(menu)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    /** The fragments of the items are shown in [container]. */
    fun setFragmentManager(fragmentManager: FragmentManager, container: View) {
        this.fragmentManager = fragmentManager
        containerId = container.id
    }

    fun setReplace(replace: Boolean) {
        this.replace = replace
    }

    /** Builds the items from a menu resource; the fragments of the previous menu are dropped. */
    fun setMenu(@MenuRes menuRes: Int) {
        items.clear()
        fragments.clear()
        val p = resources.getXml(menuRes)
        try {
            // Only item start tags are read, at any depth, and other tags are skipped. Attributes
            // are matched by name alone.
            while (p.next() != XmlPullParser.END_DOCUMENT) {
                if (p.eventType != XmlPullParser.START_TAG || p.name != "item") continue
                var id = View.NO_ID
                var title: CharSequence? = null
                var icon: Drawable? = null
                var floating = false
                for (i in 0 until p.attributeCount) {
                    when (p.getAttributeName(i)) {
                        "id" -> id = p.getAttributeResourceValue(i, View.NO_ID)
                        "title" -> p.getAttributeResourceValue(i, 0).let { res ->
                            title = if (res != 0) resources.getText(res) else p.getAttributeValue(i)
                        }
                        "icon" -> icon = ContextCompat.getDrawable(context, p.getAttributeResourceValue(i, 0))
                        "floating" -> floating = p.getAttributeBooleanValue(i, false)
                    }
                }
                // The floating attribute takes effect only while oneFloatingEnable is true;
                // otherwise the item is an ordinary tab.
                items.add(Item(id, title, icon, floating && floatingEnable))
            }
        } finally {
            p.close()
        }
        // Old views go before new ones are built. createItemView adds each child to this layout in
        // the same order as items. No item starts checked after a rebuild.
        removeAllViews()
        itemViews.clear()
        items.forEachIndexed { index, item -> itemViews.add(createItemView(item, index)) }
    }

    fun addFragment(@IdRes itemId: Int, fragment: Fragment) {
        fragments[itemId] = fragment
    }

    fun getItem(position: Int): Item? = items.getOrNull(position)

    /** Selects the item at [position] as a tap would. */
    fun setSelected(position: Int) {
        // Out-of-range positions do nothing. The listener runs before the floating and fragment
        // checks, so it hears action items too and can veto a normal tab.
        val item = items.getOrNull(position) ?: return
        if (listener?.onItemSelected(item, position) == true) return
        // Without a FragmentManager every non-floating item can be checked; with one, the item
        // needs a fragment registered under its id.
        if (item.isFloating || (fragmentManager != null && fragments[item.id] == null)) return
        // Exactly one item ends checked, and its view's selected state feeds the icon and title
        // selectors.
        items.forEachIndexed { i, it ->
            it.isChecked = i == position
            itemViews[i].isSelected = it.isChecked
        }
        // Without a FragmentManager, showFragment returns at once, so only the selection changes.
        fragments[item.id]?.let { showFragment(it) }
    }

    private fun showFragment(target: Fragment) {
        val fm = fragmentManager ?: return
        val transaction = fm.beginTransaction()
        if (replace) {
            // Replace removes whatever occupies the container, so a fragment switched away from is
            // removed and added again on return.
            transaction.replace(containerId, target)
        } else {
            // Fragments of an earlier menu still in the container are removed, the others hidden.
            fm.fragments.filter { it !== target && it.id == containerId }.forEach {
                if (fragments.containsValue(it)) transaction.hide(it) else transaction.remove(it)
            }
            // show keeps an already added fragment's state; add attaches it to the container the
            // first time.
            if (target.isAdded) transaction.show(target) else transaction.add(containerId, target)
        }
        // Committing after the state is saved does not throw, but the change may be lost on
        // restore.
        transaction.commitAllowingStateLoss()
    }

    private fun createItemView(item: Item, position: Int): View {
        val itemView = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, itemPadding, 0, itemPadding)
            clipChildren = false
            // The click captures this index, which stays valid only until setMenu rebuilds the
            // views.
            setOnClickListener { setSelected(position) }
        }
        val icon = ImageView(context).apply {
            setImageDrawable(item.icon)
            if (!item.isFloating && iconTint != null) imageTintList = iconTint
            // A floating icon is untinted, keeps its drawable's own size and is lifted by
            // floatingUp pixels; clipChildren false on both levels keeps the lifted part visible.
            if (item.isFloating) translationY = -floatingUp.toFloat()
        }
        itemView.addView(
            icon,
            if (item.isFloating) LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            else LayoutParams(iconWidth, iconHeight)
        )
        val title = TextView(context).apply {
            text = item.title
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        itemView.addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = textTopMargin
        })
        // A selected parent passes the state to the icon's and title's selectors.
        addView(itemView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        return itemView
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // onDraw runs before the children are drawn, so items can cover this line at y 0.
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, topLinePaint)
    }
}
