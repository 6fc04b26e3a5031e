package puzzle.shroomycorp.com.puzzle.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewUtils {

    /**
     * Example: 30 dp on a 480 dpi screen gives 90 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
