/*
 * Shows pushed social messages for the current gateway on the home page, with a count, an icon
 * shown when the list is empty and a publish button shown otherwise. Each resume schedules a
 * PushLoadTask with a delay argument of 1000, passing a date built from DateUtils.getStartOfDay on
 * the current time. fetchMessages posts the gateway ID and a start time to the message server and
 * parses the "retData" array. Live PushEvents append to the adapter, move the list to its end and
 * refresh the counters. The title, icon and publish button all open SocialMessageActivity, and row
 * clicks go to PushItemClickListener.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.talletro.common.util.json.JsonFormatException;
import cc.talletro.common.util.json.JsonList;
import cc.talletro.common.util.json.JsonMap;
import cc.talletro.common.util.log.Logger;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.SocialMessageActivity;
import cc.talletro.smarthomev5.adapter.PushMessageAdapter;
import cc.talletro.smarthomev5.entity.PushMessageInfo;
import cc.talletro.smarthomev5.event.PushEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.manager.PushMessageManager;
import cc.talletro.smarthomev5.support.task.TaskScheduler;
import cc.talletro.smarthomev5.tools.ServerUrls;
import cc.talletro.smarthomev5.utils.DateUtils;
import cc.talletro.smarthomev5.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class MessagePushFragment extends TalletroFragment {
    /**
     * Raw-typed list that the local list of the same name in fetchMessages shadows; fetchMessages
     * returns its own list and does not touch this field.
     */
    List<PushMessageInfo> messages = new ArrayList();
    PushMessageAdapter adapter;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private TextView chatNumberView;
    private ImageView chatIconView;
    private PushMessageManager pushManager = PushMessageManager.getInstance();
    private Handler handler = new Handler();
    ListView listView;
    private Button publishButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PushMessageAdapter(getActivity(), null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_push, container,
                false);
    }

    /**
     * Events whose data is null are ignored. The handler touches views, so it relies on
     * onViewCreated having run.
     */
    public void onEventMainThread(PushEvent event) {
        if (event.data != null) {
            adapter.addData(event.data);
            // Selects the position equal to the new row count, at or past the last row, which
            // moves the list to its end.
            listView.setSelection(adapter.getCount());
            refreshUnreadState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        scheduleFetch(new DateTime(DateUtils.getStartOfDay(DateTime.now())).toDate());

    }

    private void scheduleFetch(Date startDate) {
        TaskScheduler.getInstance().schedule(new PushLoadTask(this, startDate), 1000);
    }

    /**
     * Sends startTime as the "time" parameter; lastTime only decides where parsing stops. The loop
     * breaks at the first entry older than lastTime and skips everything after it. For example,
     * with lastTime 100 and times 300, 200, 50, 400, only 300 and 200 are kept. A non-numeric
     * "time" throws NumberFormatException, which is not caught here.
     */
    final List<PushMessageInfo> fetchMessages(long startTime,
                                              long lastTime) {
        List<PushMessageInfo> messages = new ArrayList<PushMessageInfo>();
        try {

            JsonMap param = new JsonMap();
            // The gateway ID comes from mAccountManger in the base class.
            param.put("gwID", mAccountManger.gatewayInfo.getGwID());
            param.put("time", String.valueOf(startTime));
            String url = ServerUrls.getMessageUrl();
            String json = HttpUtils.post(url, param);

            if (json != null) {
                Logger.debug("json" + json);
            }
            if (json != null) {
                JsonMap jsonObj = new JsonMap(json);
                JsonList jsonArray = jsonObj.getList("retData");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonMap jsonData = jsonArray.getMap(i);
                        PushMessageInfo pushMessageInfo = new PushMessageInfo();
                        long time = Long.parseLong(jsonData.getString("time"));
                        // 早于上次时间的消息不再加载
                        if (time < lastTime)
                            break;
                        pushMessageInfo.setData(jsonData.getString("data"));
                        pushMessageInfo.setCmd(jsonData.getString("cmd"));
                        pushMessageInfo.setTime(jsonData.getString("time"));
                        pushMessageInfo.setGwId(jsonData.getString("gwID"));
                        pushMessageInfo.setFrom(jsonData.getString("from"));
                        pushMessageInfo.setAlias(jsonData.getString("alias"));
                        messages.add(pushMessageInfo);
                    }
                }
            }
        } catch (JsonFormatException e1) {
            e1.printStackTrace();
        }

        return messages;
    }

    /**
     * Shows the row count, and shows the icon or the publish button depending on it: 0 rows shows
     * the icon and hides the button, and 5 rows does the reverse. INVISIBLE keeps the hidden
     * view's space.
     */
    final void refreshUnreadState() {
        chatNumberView.setText(String.valueOf(adapter.getCount()));

        if (adapter.getCount() == 0) {
            chatIconView.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.INVISIBLE);
        } else {
            chatIconView.setVisibility(View.INVISIBLE);
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.social_infos);

        // The adapter from onCreate is bound here, so rows added earlier appear at once.
        listView.setAdapter(adapter);
        titleView = (TextView) view.findViewById(R.id.message_push_fragment_title);
        chatNumberView = (TextView) view.findViewById(R.id.home_chat_number);
        chatIconView = (ImageView) view.findViewById(R.id.home_chat_message);
        titleView.setOnClickListener(new MessagePushClickListener(this));
        publishButton = (Button) view.findViewById(R.id.publish_info);

        // Opens the same screen as the title listener, through an inline listener.
        chatIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SocialMessageActivity.class);
                getActivity().startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new PushItemClickListener(this));
        // Also opens SocialMessageActivity; this button is visible only when the list has rows.
        publishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SocialMessageActivity.class);
                getActivity().startActivity(intent);
            }


        });
    }


}
