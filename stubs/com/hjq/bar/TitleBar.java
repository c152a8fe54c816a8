// Stand-in for the TitleBar library's bar: a back button, the layout's android:title and an empty right slot.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout implements View.OnClickListener {
    private final TextView leftView, titleView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:title is read. The library's own title, left and right attributes are not
        // supported, the left side shows text where the library shows a back arrow, and the right
        // view stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        CharSequence title = a.getText(0);
        a.recycle();
        leftView = addText("返回", Gravity.START);
        titleView = addText(title, Gravity.CENTER);
        addText(null, Gravity.END);
        titleView.setTextSize(18);
    }

    private TextView addText(CharSequence text, int gravity) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, 0, pad, 0);
        v.setOnClickListener(this);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return v;
    }

    public void setOnTitleBarListener(OnTitleBarListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v == leftView) listener.onLeftClick(v);
        else if (v == titleView) listener.onTitleClick(v);
        else listener.onRightClick(v);
    }
}
