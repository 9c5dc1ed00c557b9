/* Stand-in for AdvTextSwitcher (not served by any registry): a TextSwitcher over a list of texts;
 * a tap reports the index of the text shown to the Callback, and a Switcher turns the texts.
 * Declared in XML without children (it makes its own two TextViews). */
package sumimakito.android.advtextswitcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

public class AdvTextSwitcher extends TextSwitcher {
    public interface Callback {
        void onItemClick(int index);
    }

    private String[] texts = new String[0];
    private int current;
    private Callback callback;
    /** The Switcher turning this view, if any; a newly attached one replaces it. */
    Switcher switcher;

    public AdvTextSwitcher(Context context) {
        this(context, null);
    }

    public AdvTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        setOnClickListener(v -> {
            if (callback != null && texts.length > 0) {
                callback.onItemClick(current);
            }
        });
    }

    public void setTexts(String[] texts) {
        this.texts = texts != null ? texts : new String[0];
        current = 0;
        setCurrentText(this.texts.length > 0 ? this.texts[0] : "");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the next text, after the last the first. */
    void next() {
        if (texts.length > 0) {
            current = (current + 1) % texts.length;
            int hidden = getDisplayedChild() == 0 ? 1 : 0;
            ((TextView) getChildAt(hidden)).setText(texts[current]);
            setDisplayedChild(hidden);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (switcher != null) {
            switcher.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (switcher != null) {
            switcher.stop();
        }
        super.onDetachedFromWindow();
    }
}
