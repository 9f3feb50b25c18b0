/*
 * Shows a card with a title, body text and button label read from XML attributes, plus an image
 * that loadImage fills from a URL through Glide. The texts are read during construction and copied
 * into the views in onFinishInflate. The button saves the loaded image to the device gallery
 * through MediaStore. Only the constructors that receive attributes inflate the layout and look up
 * the child views.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.garvivex.learneasy.R

class CardView : LinearLayout {
    private var title: String? = null
    private var content: String? = null
    private var buttonText: String? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var buttonView: TextView? = null
    private var qrCodeView: ImageView? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        // A missing attribute yields null, which later clears the matching text view.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CardView)
        title = array.getString(R.styleable.CardView_cd_title)
        content = array.getString(R.styleable.CardView_cd_content)
        buttonText = array.getString(R.styleable.CardView_cd_button)
        // Recycled only after every read, since the array cannot be used after recycle.
        array.recycle()

        inflate(context, R.layout.layout_card_view, this)
        titleView = findViewById(R.id.tvTitle)
        contentView = findViewById(R.id.tvContent)
        buttonView = findViewById(R.id.btnAdd)
        qrCodeView = findViewById(R.id.ivQrCode)

        buttonView?.setOnClickListener() {
            // Reads qrCodeView at tap time, so it saves whatever image loadImage placed there
            // last.
            val imageView = qrCodeView
            saveImage(context, imageView!!)
        }

    }

    fun loadImage(url: String, context: Context) {
        val drawableRequestBuilder: RequestBuilder<Drawable> = Glide.with(context)
            .load(url)
        val target = qrCodeView
        drawableRequestBuilder.into(target!!);
    }

    private fun saveImage(context: Context, imageView: ImageView) {
        // Nothing has been loaded yet, so nothing is saved.
        if (imageView.drawable == null){
            return
        }
        // The cast expects the image view to hold a BitmapDrawable.
        val img = (imageView.drawable as BitmapDrawable).bitmap
        if (img == null) {
            return
        }
        // insertImage returns null on failure, which ends the method with no broadcast and no
        // toast; on success it returns the new image's content URI as a string.
        val savedUrl = MediaStore.Images.Media.insertImage(
            context.contentResolver,
            img,
            "exampleCode", ""
        ) ?: return
        // Asks the media scanner to index the saved URI, then confirms with a short toast.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.parse(savedUrl)
        intent.data = uri
        context.sendBroadcast(intent)
        Toast.makeText(context, "已保存到相册",Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs after XML inflation completes, once the constructor has filled the text fields.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView?.text = title
        contentView?.text = content
        buttonView?.text = buttonText
    }
}
