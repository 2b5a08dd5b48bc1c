/*
 * A RelativeLayout composite that inflates an image view and a text view into itself and forwards
 * image and text calls to them. The constructor reads text, text color, text size, image,
 * background, scale type and alpha from styled attributes, then applies each through the public
 * setters. Once the inner image view exists, background calls are redirected to it.
 */
package cc.talletro.smarthomev5.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.ViewStyleable;

public class ImageText extends RelativeLayout {

    /**
     * Indexed by the integer scale-type attribute: 0 maps to MATRIX, 1 to FIT_XY, and so on up to
     * 7 for CENTER_INSIDE, so the attribute must lie between 0 and 7.
     */
    private static final ImageView.ScaleType[] SCALE_TYPES = { ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE };

    private final ImageView imageView;
    private final TextView textView;

    public ImageText(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public ImageText(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        // The children must be inflated and looked up before any attribute is applied, because
        // every setter below writes to them.
        LayoutInflater.from(context).inflate(R.layout.common_image_text_view, this);

        this.imageView = (ImageView) findViewById(R.id.imageText_img);
        this.textView = (TextView) findViewById(R.id.imageText_text);

        TypedArray a = context.obtainStyledAttributes(set, ViewStyleable.ImageText, defStyle, 0);

        CharSequence text = a.getText(5);

        ColorStateList textColor = a.getColorStateList(1);
        // The fallback is 15 sp converted to pixels with the current display metrics; with a
        // scaled density of 2.0 that gives 30 px.
        int textSize = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));

        Drawable imageSrc = a.getDrawable(3);
        Drawable background = a.getDrawable(2);

        int scaleType = a.getInt(4, -1);
        int alpha = a.getInt(6, 255);

        // All values are copied out first, so the TypedArray can be recycled before the setters
        // run.
        a.recycle();

        setText(text);
        // Without a text color attribute, the text is drawn black.
        setTextColor(textColor != null ? textColor : ColorStateList.valueOf(Color.BLACK));
        // The size is already in pixels, so it is applied with the pixel unit rather than through
        // setTextSize(float), which uses the TextView default unit.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (imageSrc != null) {
            setImageDrawable(imageSrc);
        }

        if (background != null) {
            setBackgroundDrawable(background);
        }

        // -1 means the attribute was absent, which leaves the scale type from the inflated layout.
        if (scaleType != -1) {
            setScaleType(SCALE_TYPES[scaleType]);
        }

        // 255 is the fully opaque default, so alpha is set only when the attribute asks for
        // transparency.
        if (alpha != 255) {
            setImageAlpha(alpha);
        }

    }

    /**
     * Returns the inner image's background. setBackgroundDrawable also targets the image view, not
     * this layout; only a background that the base constructor applies before the image view exists
     * stays on this layout.
     */
    @Override
    public Drawable getBackground() {
        return this.imageView.getBackground();
    }

    public Drawable getDrawable() {
        return this.imageView.getDrawable();
    }

    public ImageView.ScaleType getScaleType() {
        return this.imageView.getScaleType();
    }

    public CharSequence getText() {
        return this.textView.getText();
    }

    public final ColorStateList getTextColors() {
        return this.textView.getTextColors();
    }

    public float getTextSize() {
        return this.textView.getTextSize();
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The base constructor can call this before imageView is assigned; in that case the
        // drawable goes to this layout itself.
        if (this.imageView == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        this.imageView.setBackgroundDrawable(background);
    }

    public void setImageAlpha(int alpha) {
        // Takes 0 to 255, where 255 is opaque.
        this.imageView.setAlpha(alpha);
    }

    public void setImageBitmap(Bitmap imageSrc) {
        this.imageView.setImageBitmap(imageSrc);
    }

    public void setImageDrawable(Drawable imageSrc) {
        this.imageView.setImageDrawable(imageSrc);
    }

    public void setImageResource(int imageSrc) {
        this.imageView.setImageResource(imageSrc);
    }

    public void setImageURI(Uri imageSrc) {
        this.imageView.setImageURI(imageSrc);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.imageView.setScaleType(scaleType);
    }

    public final void setText(int text) {
        this.textView.setText(text);
    }

    public final void setText(CharSequence text) {
        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList color) {
        this.textView.setTextColor(color);
    }

    public void setTextSize(float textSize) {
        // Unlike the constructor, this interprets the number in the TextView default unit.
        this.textView.setTextSize(textSize);
    }
}
