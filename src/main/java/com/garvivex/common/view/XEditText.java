/*
 * Restricts what an edit field accepts according to a chosen input category, and moves the caret
 * to the end of the text while the field has focus. Every constructor installs a focus listener.
 * setInputClass swaps the input type and the filter set. The setText override and the listener
 * both move the selection after the content or the focus changes.
 */
package com.garvivex.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XEditText extends AppCompatEditText {
    /**
     * These are the values setInputClass accepts; any other value leaves the input type and
     * filters untouched.
     */
    public static final int NUMBER =1;
    public static final int TEXT =2 ;
    public static final int WEBANK =3;

    public XEditText(Context context) {
        super(context);
        inits();
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inits();
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits();
    }
//焦点改变监听，焦点变化时调整光标位置
    private void inits() {
        // A later setOnFocusChangeListener call replaces this listener, which removes the caret
        // handling on focus change.
        setOnFocusChangeListener(new IPVOnFocusChangeListener());
    }

/**
     * 默认文本类型归类
 * @param inputType
 */
    public void setInputClass(int inputType) {
        switch (inputType) {
            case NUMBER:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                // setFilters replaces all earlier filters, so switching category drops the
                // previous length cap; this category allows at most 3 digits.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                break;
            case TEXT:
                InputFilter filter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String speChat = "[a-zA-Z0-9\\u4e00-\\u9fa5]";
                        Pattern pattern = Pattern.compile(speChat);
                        Matcher matcher = pattern.matcher(source.toString());
                        // An inserted chunk is kept whole if at least one character is an ASCII
                        // letter, a digit or a CJK ideograph. For example, pasting "a!" is
                        // accepted while "!?" is dropped. A deletion has an empty source and
                        // returns "", so it stays a deletion.
                        if (!matcher.find()) {
                            return "";
                        }
                        return null;
                    }
                };
                setInputType(InputType.TYPE_CLASS_TEXT);
                // The character filter runs before the 20-character cap.
                setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
                break;
            case WEBANK:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                break;
        }
    }
//调整光标位置
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Skipped when the text is empty or the field is unfocused, for example during
        // construction, so the caret is forced to the end only while the text is being edited.
        if (!TextUtils.isEmpty(text) && hasFocus()) {
            setSelection(length());
        }
    }

    public class IPVOnFocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setSelection(length());
            } else {
                // Losing focus puts the caret back at the start.
                setSelection(0);
            }
        }
    }
}
