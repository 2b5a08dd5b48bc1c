/*
 * Shows the home page list of alarm messages for the current gateway, with a count and an icon
 * that appears only when the list is empty. The adapter is built empty in onCreate and bound to
 * the list in onViewCreated, which also finds the count and icon views, so any refresh must come
 * after it. Each AlarmEvent reloads the list and updates the count, and each resume posts an
 * AlarmLoadTask to the handler. Clicks on the layout or icon open the alarm screen, and row clicks
 * go to AlarmItemClickListener.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.adapter.AlarmMessageAdapter;
import cc.talletro.smarthomev5.entity.MessageQuery;
import cc.talletro.smarthomev5.event.AlarmEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.manager.MessageManager;
import cc.talletro.smarthomev5.tools.SettingsStore;

import java.util.List;

/**
 * 首页告警消息页面
 */
public class AlarmMessageFragment extends TalletroFragment {
    public final static String TAG = AlarmMessageFragment.class.getSimpleName();

    private LinearLayout layout;
    private TextView messageNumView;
    private ImageView alarmIconView;

    /**
     * Supplies the gateway ID that scopes the alarm query.
     */
    private SettingsStore settings = SettingsStore.getInstance();

    private MessageManager messageManager = MessageManager.getInstance();

    private Handler handler = new Handler();

    /**
     * Created once in onCreate with no data, so the same adapter is reused if the view is rebuilt.
     */
    AlarmMessageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AlarmMessageAdapter(getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_message, container,
                false);
    }

    /**
     * Swaps in a fresh query result and then updates the count, which writes to views that exist
     * only after onViewCreated.
     */
    public void onEventMainThread(AlarmEvent event) {
        adapter.swapData(loadAlarmMessages());
        refreshBadge();
    }

    /**
     * Shows the adapter's row count and shows the icon only for an empty list: 0 rows gives "0"
     * with the icon visible, and 3 rows gives "3" with the icon INVISIBLE, which keeps its layout
     * space.
     */
    final void refreshBadge() {
        messageNumView.setText(adapter.getCount() + "");
        if (adapter.getCount() == 0) {
            alarmIconView.setVisibility(View.VISIBLE);
        } else {
            alarmIconView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the task until the handler's looper reaches it, after onResume has
        // returned.
        handler.post(new AlarmLoadTask(this));
    }

    final List loadAlarmMessages() {
        MessageQuery query = new MessageQuery();
        query.setGwId(settings.gatewayInfo.getGwID());
        // The filter is passed on as one literal string of quoted, comma-separated type codes.
        query.setTypeFilter("'0','4','6'");

        return messageManager.query(query);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layout = (LinearLayout) view
                .findViewById(R.id.fragment_alarm_message_layout);
        ListView listView = (ListView) view.findViewById(R.id.rv_alarms);
        messageNumView = (TextView) view.findViewById(R.id.message_num);
        alarmIconView = (ImageView) view.findViewById(R.id.inco_alarm);

        listView.setAdapter(adapter);

        layout.setOnClickListener(new AlarmMessageClickListener(this));
        alarmIconView.setOnClickListener(new AlarmMessageClickListener(this));
        listView.setOnItemClickListener(new AlarmItemClickListener(this));

    }

}
