// Stand-in for support-v4's ContextCompat, which r7 (Maven Central's newest) lacks.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    /**
     * Unlike the library, there is no version check; it calls Context.getDrawable, which exists
     * only from API 21.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
