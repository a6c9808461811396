// Stand-in for the kankan.wheel WheelView, which no registry serves: shows the current item.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends LinearLayout {
    private AbstractWheelAdapter adapter;
    private int current;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        // The stub checks no range, whereas kankan.wheel's WheelView ignores or wraps an
        // out-of-range index.
        current = index;
        removeAllViews();
        addView(adapter.getItem(index, null, this));
    }

    public int getCurrentItem() {
        return current;
    }
}
