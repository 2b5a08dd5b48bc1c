/*
 * Stacks two image views, a layer image and a cover image, which are inflated from a layout into
 * this LayerLayout. Either image can be set from a drawable or a resource id. The constructor
 * fills both from styled attributes when those are present.
 */
package cc.talletro.smarthomev5.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.ViewStyleable;

public class LayerImageView extends LayerLayout {

    private final ImageView layerImageView;
    private final ImageView coverImageView;

    public LayerImageView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public LayerImageView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        // Both image views come from this inflated layout and must exist before the attributes are
        // applied.
        inflate(context, R.layout.common_layer_imageview, this);

        layerImageView = (ImageView) findViewById(R.id.layer_layer);
        coverImageView = (ImageView) findViewById(R.id.layer_cover);

        // Unlike the sibling views, no defStyle is passed here, so only the attribute set and the
        // theme supply values.
        TypedArray a = context.obtainStyledAttributes(set, ViewStyleable.LayerImageView);

        // Index 0 sets the layer image and index 1 the cover; a missing attribute leaves that
        // image as the layout defines it.
        Drawable layer = a.getDrawable(0);
        if (layer != null) {
            setLayerImageDrawable(layer);
        }

        Drawable cover = a.getDrawable(1);
        if (cover != null) {
            setCoverImageDrawable(cover);
        }

        a.recycle();

    }

    public void setCoverImageDrawable(Drawable drawable) {
        coverImageView.setImageDrawable(drawable);
    }

    public void setCoverImageResource(int id) {
        coverImageView.setImageResource(id);
    }

    public void setLayerImageDrawable(Drawable drawable) {
        layerImageView.setImageDrawable(drawable);
    }

    public void setLayerImageResource(int id) {
        layerImageView.setImageResource(id);
    }

}
