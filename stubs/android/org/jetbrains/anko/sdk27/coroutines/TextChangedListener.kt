// Stand-in for Anko's sdk27-coroutines textChangedListener DSL (Anko is not served by any registry):
// `editText.textChangedListener { afterTextChanged { editable -> } }`. Handlers run on the UI thread.
package org.jetbrains.anko.sdk27.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

fun TextView.textChangedListener(init: __TextWatcher.() -> Unit) {
    addTextChangedListener(__TextWatcher().apply(init))
}

@Suppress("ClassName")
class __TextWatcher : TextWatcher {
    private var afterListener: ((Editable?) -> Unit)? = null

    fun afterTextChanged(listener: (Editable?) -> Unit) {
        afterListener = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        afterListener?.invoke(s)
    }
}
