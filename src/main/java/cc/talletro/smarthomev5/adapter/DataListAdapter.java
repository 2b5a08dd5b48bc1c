package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Base of the app's list adapters: a list of items that can be swapped or added to. */
public abstract class DataListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> data = new ArrayList<T>();

    public DataListAdapter(Context context, List<T> data) {
        mContext = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /** Shows these items instead of the ones before. */
    public void swapData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /** Shows these items after the ones already shown. */
    public void addData(List<T> more) {
        data.addAll(more);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A one-line text row, reusing the given row when there is one. */
    protected TextView textRow(View convertView, CharSequence text) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    mContext.getResources().getDisplayMetrics());
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setSingleLine(true);
        }
        row.setText(text);
        return row;
    }
}
