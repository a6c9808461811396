// Stand-in for the kankan.wheel adapter base, which no registry serves.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's base, this has no getEmptyItem and no data-change observers.
 */
public abstract class AbstractWheelAdapter {
    public abstract int getItemsCount();

    public abstract View getItem(int index, View cachedView, ViewGroup parent);
}
