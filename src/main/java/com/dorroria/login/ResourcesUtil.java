/*
 * Static helpers that fetch colors and drawables across API levels and look up resource ids by
 * name at runtime. The color and drawable getters use the theme-aware call on newer releases (M
 * for colors, Lollipop for drawables) and fall back to the older Resources call. Each getXxxId
 * method calls Resources.getIdentifier with the context's own package and a fixed resource type.
 * It returns 0 when no resource of that name and type exists.
 */
package com.dorroria.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourcesUtil {

    public static int getColor(Activity activity, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passing the activity theme lets theme attributes in color resources resolve. Before
            // M there is no themed overload.
            return activity.getResources().getColor(id, activity.getTheme());
        }
        return activity.getResources().getColor(id);
    }

    public static Drawable getDrawable(Activity activity, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Theme.getDrawable applies the activity theme to the drawable. The older fallback
            // loads it without a theme.
            return activity.getTheme().getDrawable(id);
        }
        return activity.getResources().getDrawable(id);
    }

    /**
     * For example, "ic_launcher" looks up mipmap/ic_launcher in the app's package. Check the
     * result for 0 before using it, since 0 is not a valid resource id.
     */
    public static int getMipmapId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "mipmap", packageName);
    }

    public static int getLayoutId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "layout", packageName);
    }

    public static int getStringId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "string", packageName);
    }

    public static int getDrawableId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "drawable", packageName);
    }

    public static int getStyleId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "style", packageName);
    }

    /**
     * Looks up ids of the "id" type, such as view ids declared in layouts, by their name.
     */
    public static int getId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "id", packageName);
    }

    public static int getColorId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "color", packageName);
    }

    public static int getArrayId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "array", packageName);
    }
}
