/*
 * Looks up a color resource for the given context and sets it as the text color of the TextView.
 */
package app.common.view.helper;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static void setTextColor(Context context, int colorResId, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorResId));
    }
}
