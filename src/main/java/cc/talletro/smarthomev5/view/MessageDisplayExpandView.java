/*
 * A titled panel around an ExpandableListView. The constructor inflates the layout into this
 * LinearLayout and stores the title, title color, title background and content background from
 * styled attributes. onFinishInflate then looks up the children, installs forwarding click
 * listeners and applies the stored values. Callers change the forwarding targets through the
 * listener setters at any time without touching the list. Because children are looked up only in
 * onFinishInflate, setAdapter and the title setters need that call to have run, which the
 * framework does when this view is inflated from XML.
 */
package cc.talletro.smarthomev5.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.ViewStyleable;

public class MessageDisplayExpandView extends LinearLayout {

    /**
     * Becomes this layout's own background; it is read once in the constructor.
     */
    private final Drawable messageContentBackground;

    private TextView titleView;
    private CharSequence title;

    private int titleColor;
    private Drawable titleBackground;

    private ImageView hiddenImageView;
    private View menuContentView;
    private ExpandableListView listView;
    /**
     * Targets that the proxy listeners read on every event; null means no caller listener is set.
     */
    ExpandableListView.OnGroupClickListener groupClickListener;
    ExpandableListView.OnChildClickListener childClickListener;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    private LinearLayout delCompletedLayout;

    public MessageDisplayExpandView(Context context) {
        this(context, null);
    }

    public MessageDisplayExpandView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public MessageDisplayExpandView(Context context, AttributeSet set, int defStyle) {
        // defStyle is not passed to LinearLayout, so it only affects the attributes read below.
        super(context, set);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_expand_message_display, this);

        TypedArray a = context.obtainStyledAttributes(set, ViewStyleable.MessageDisplayView, defStyle, 0);

        this.title = a.getText(2);
        // 0 serves as the not-set marker, so a color of exactly 0 from XML is never applied.
        this.titleColor = a.getColor(0, 0);
        this.titleBackground = a.getDrawable(3);

        this.messageContentBackground = a.getDrawable(1);
        // Clears the background the base constructor applied from the view's attributes; the
        // content background replaces it later in onFinishInflate.
        if (this.messageContentBackground != null) {
            setBackgroundDrawable(null);
        }

        a.recycle();
    }

    public ExpandableListAdapter getAdapter() {
        return listView.getExpandableListAdapter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.textView_title);
        hiddenImageView = (ImageView) findViewById(R.id.hidden_x_all);

        menuContentView = findViewById(R.id.action_pop_menu_content);
        listView = (ExpandableListView) findViewById(R.id.action_pop_menu_list);
        // Removes the default expand and collapse arrow from group rows.
        listView.setGroupIndicator(null);
        // The proxies are registered once and read the listener fields at event time, so later
        // setter calls take effect without registering again.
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
                                    // With no caller listener, a long press is still reported as
                                    // handled.
                                    return true;
                                }
                            });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if(groupClickListener!=null){
                    return groupClickListener.onGroupClick(parent,view,groupPosition,id);
                }
                // Returning false lets the list perform its default expand or collapse of the
                // group.
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(childClickListener!=null){
                    return childClickListener.onChildClick(parent,v,groupPosition,childPosition,id);
                }
                // False reports the child click as not handled.
                return false;
            }
        });

        delCompletedLayout = (LinearLayout) findViewById(R.id.delCompleted);

        // Constructor values are applied only now, because titleView is assigned just above.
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

    public void setAdapter(ExpandableListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setMessageContentBackground(Drawable background) {
        // Sets the background of this whole layout, not of the list.
        setBackgroundDrawable(background);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setTitle(int resourceId) {
        setTitle(getResources().getText(resourceId));
    }

    public void setTitle(CharSequence title) {
        // The field mirrors the last title set.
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
    public void setChildClickListener(ExpandableListView.OnChildClickListener childClickListener){
        this.childClickListener = childClickListener;
    }
    public void setGroupClickListener(ExpandableListView.OnGroupClickListener groupClickListener){
        this.groupClickListener = groupClickListener;
    }
}
