package cc.talletro.smarthomev5.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cc.talletro.smarthomev5.R;

/** Scene helpers. */
public class SceneUtils {

    private static final int[] SCENE_ICONS = {R.drawable.scene_icon_0, R.drawable.scene_icon_1,
            R.drawable.scene_icon_2, R.drawable.scene_icon_3};

    /** The picture of a scene's icon number; an unknown number gets the first. */
    public static Drawable getSceneIcon(Context context, String icon) {
        int index;
        try {
            index = Integer.parseInt(icon);
        } catch (NumberFormatException e) {
            index = 0;
        }
        if (index < 0 || index >= SCENE_ICONS.length) {
            index = 0;
        }
        return context.getResources().getDrawable(SCENE_ICONS[index], context.getTheme());
    }
}
