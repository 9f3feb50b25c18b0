/*
 * Sets up hand-written sample data for an image-box screen. initView builds four Box rectangles
 * whose corner coordinates are fractions between 0 and 1, and splits them into firstBoxes and
 * secondBoxes by subTaskId. Tapping tvDone starts ImageBoxActivity with imageList as a parcelable
 * list extra under "image_list" and the fixed transactionId "111".
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.widget.TextView
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.LeftBottom
import com.garvivex.learneasy.entity.LeftTop
import com.garvivex.learneasy.entity.RightBottom
import com.garvivex.learneasy.entity.RightTop

class TestActivity : LnBaseActivity() {
    var imageList = ArrayList<ImageBoxEntity>()
    var firstBoxes = ArrayList<Box>()
    var secondBoxes = ArrayList<Box>()


    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initEvent() {
        super.initEvent()
        val tvDone = findViewById<TextView>(R.id.tvDone)
        // The intent carries imageList as it stands at tap time, and the box lists are not put
        // into it.
        tvDone.setOnClickListener {
            val intent = Intent()
            intent.putParcelableArrayListExtra("image_list", imageList)
            intent.putExtra("transactionId", "111")
            intent.setClass(this, ImageBoxActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        // Each Box is an axis-aligned rectangle: the left corners share x, the right corners share
        // x, the top corners share y and the bottom corners share y, with the top y smaller than
        // the bottom y. Here x runs from 0.06584992 to 0.89892805, a width of about 0.833, and y
        // runs from 0.08176101 to 0.29685536, a height of about 0.215.
        val firstBox1 = Box(
            subTaskId = 1,
            cuotiNo = 1,
            leftBottom = LeftBottom(
                x = 0.06584992f,
                y = 0.29685536f
            ),
            leftTop = LeftTop(
                x = 0.06584992f,
                y = 0.08176101f
            ),
            rightBottom = RightBottom(
                x = 0.89892805f,
                y = 0.29685536f
            ),
            rightTop = RightTop(
                x = 0.89892805f,
                y = 0.08176101f
            ),
            combineSuggest = false,
            ""
        )
        // This box spans x from 0.0474732 to 0.69525266, a width of about 0.648, and y from
        // 0.5974843 to 0.8943396, a height of about 0.297. It does not overlap firstBox1, whose
        // bottom edge is at 0.29685536.
        val firstBox2 = Box(
            subTaskId = 1,
            cuotiNo = 2,
            leftBottom = LeftBottom(
                x = 0.0474732f,
                y = 0.8943396f
            ),
            leftTop = LeftTop(
                x = 0.0474732f,
                y = 0.5974843f
            ),
            rightBottom = RightBottom(
                x = 0.69525266f,
                y = 0.8943396f
            ),
            rightTop = RightTop(
                x = 0.69525266f,
                y = 0.5974843f
            ),
            combineSuggest = false,
            ""
        )


        // This box has the same x span as firstBox1 and the same bottom edge, with its top at
        // 0.26085535. Its height is 0.29685536 − 0.26085535 = 0.036. It is the only box with
        // combineSuggest true.
        val secondBox1 = Box(
            subTaskId = 2,
            cuotiNo = 3,
            leftBottom = LeftBottom(
                x = 0.06584992f,
                y = 0.29685536f
            ),
            leftTop = LeftTop(
                x = 0.06584992f,
                y = 0.26085535f
            ),
            rightBottom = RightBottom(
                x = 0.89892805f,
                y = 0.29685536f
            ),
            rightTop = RightTop(
                x = 0.89892805f,
                y = 0.26085535f
            ),
            combineSuggest = true,
            ""
        )


        // Its corners are identical to firstBox2; only subTaskId and cuotiNo differ.
        val secondBox2 = Box(
            subTaskId = 2,
            cuotiNo = 4,
            leftBottom = LeftBottom(
                x = 0.0474732f,
                y = 0.8943396f
            ),
            leftTop = LeftTop(
                x = 0.0474732f,
                y = 0.5974843f
            ),
            rightBottom = RightBottom(
                x = 0.69525266f,
                y = 0.8943396f
            ),
            rightTop = RightTop(
                x = 0.69525266f,
                y = 0.5974843f
            ),
            combineSuggest = false,
            ""
        )
        // cuotiNo runs 1 to 4 across both lists, so no id repeats between them.
        firstBoxes.add(firstBox1)
        firstBoxes.add(firstBox2)

        // secondBox1 lies wholly inside firstBox1, covering its lowest 0.036 of height. The second
        // list therefore overlaps the first in the same places: one strip of firstBox1 and all of
        // firstBox2.
        secondBoxes.add(secondBox1)
        secondBoxes.add(secondBox2)

    }
}
