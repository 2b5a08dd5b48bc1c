/*
 * A titled panel around a plain ListView, built the same way as its expandable counterpart. The
 * constructor inflates the layout and reads the title, title color, title background and content
 * background from styled attributes. onFinishInflate looks up the children, installs forwarding
 * item listeners and applies those values. The listener setters only replace the targets that the
 * forwarding listeners read at event time. setAdapter, getAdapter and the title setters depend on
 * onFinishInflate having assigned the child views.
 */
package cc.talletro.smarthomev5.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.ViewStyleable;

public class MessageDisplayView extends LinearLayout {

    private final Drawable messageContentBackground;

    private TextView titleView;
    private CharSequence title;

    private int titleColor;
    private Drawable titleBackground;

    private ImageView hiddenImageView;
    private ListView listView;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    private LinearLayout delCompletedLayout;

    public MessageDisplayView(Context context) {
        this(context, null);
    }

    public MessageDisplayView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public MessageDisplayView(Context context, AttributeSet set, int defStyle) {
        // defStyle is used only for reading the attributes below and is not passed to
        // LinearLayout.
        super(context, set);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_message_display, this);

        TypedArray a = context.obtainStyledAttributes(set, ViewStyleable.MessageDisplayView, defStyle, 0);

        this.title = a.getText(2);
        // A color of 0 is treated as absent and skipped in onFinishInflate.
        this.titleColor = a.getColor(0, 0);
        this.titleBackground = a.getDrawable(3);

        this.messageContentBackground = a.getDrawable(1);
        // The base constructor's background is removed here; onFinishInflate then installs the
        // content background on this layout.
        if (this.messageContentBackground != null) {
            setBackgroundDrawable(null);
        }

        a.recycle();
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.textView_title);
        hiddenImageView = (ImageView) findViewById(R.id.hidden_x_all);

        listView = (ListView) findViewById(R.id.action_pop_menu_list);
        // Forwards each click to whatever listener is stored at that moment, and does nothing when
        // none is set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }

        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(parent, view, position, id);
                }
                // A long press with no caller listener is still consumed.
                return true;
            }
        });

        delCompletedLayout = (LinearLayout) findViewById(R.id.delCompleted);

        // Constructor values are applied here because titleView is assigned only in this method.
        if (title != null) {
            setTitle(title);
        }
        if (titleColor != 0) {
            setTitleColor(titleColor);
        }
        if (titleBackground != null) {
            setTitleBackground(titleBackground);
        }

        if (messageContentBackground != null) {
            setMessageContentBackground(messageContentBackground);
        }

    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setMessageContentBackground(Drawable background) {
        // Replaces the background of this whole layout.
        setBackgroundDrawable(background);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setTitle(int resourceId) {
        // Resolves the string resource and stores it like a directly given title.
        setTitle(getResources().getText(resourceId));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setTitleBackground(int resourceid) {
        setTitleBackground(getResources().getDrawable(resourceid));
    }

    public void setTitleBackground(Drawable titlebg) {
        this.titleBackground = titlebg;
        titleView.setBackgroundDrawable(titlebg);
    }

    public void setTitleColor(int titlecolor) {
        this.titleColor = titlecolor;
        titleView.setTextColor(titlecolor);
    }

}
