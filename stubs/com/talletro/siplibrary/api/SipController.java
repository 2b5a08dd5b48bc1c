package com.talletro.siplibrary.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.talletro.routelibrary.controller.CloudStore;
import com.talletro.siplibrary.manage.SipCallSession;
import com.talletro.siplibrary.manage.SipProfile;

import org.json.JSONObject;
import org.webrtc.videoengine.ViERenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the maker's SIP library (a pjsip wrapper). Accounts register against the users of
 * the CloudStore (suid at sdomain, with the user's password). A call to sip:user@domain reaches
 * the store's camera with that sip_username and sip_domain when the caller may use it and it is
 * online. Each change of a call is broadcast as CALL_CHANGED with the extra "call_info" (a
 * SipCallSession), on the main thread, a network step (NET_MS) apart: calling, then
 * confirmed, then its video; an unknown callee ends the call as invalid (404), any other refusal
 * as disconnected with the answer's code. While a confirmed call has a renderer (an ImageView or a
 * ViERenderer view), frames drawn from the camera's name and the time are shown in it, one every
 * FRAME_MS. INFO requests sent within a confirmed call are kept, in order, as "to body".
 * A MESSAGE to a camera is answered by it (CameraArming) and the outcome broadcast as
 * MESSAGE_RECEIVED.
 */
public class SipController {

    public static final String ACTION_CALL_CHANGED = "com.talletro.siplibrary.service.CALL_CHANGED";
    public static final String ACTION_MESSAGE_RECEIVED = "com.talletro.siplibrary.service.MESSAGE_RECEIVED";
    private static final long FRAME_MS = 500;
    private static final long NET_MS = 250;

    private static SipController instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SipProfile> accounts = new ArrayList<>();
    private final Map<Integer, SipCallSession> calls = new HashMap<>();
    private final Map<Integer, JSONObject> callees = new HashMap<>();
    private final Map<Integer, View> renderers = new HashMap<>();
    private final List<String> infos = new ArrayList<>();
    private boolean microphoneMute;
    private boolean speakerphoneOn;
    private Context context;
    private int nextId = 1;
    private int frames;

    public static synchronized SipController getInstance() {
        if (instance == null) {
            instance = new SipController();
        }
        return instance;
    }

    public synchronized boolean CreateSip(Context context) {
        this.context = context.getApplicationContext();
        return true;
    }

    public synchronized void DestroySip() {
        for (Integer callId : new ArrayList<>(calls.keySet())) {
            hangupCall(callId);
        }
        accounts.clear();
        infos.clear();
        context = null;
    }

    /** Null while the stack is not created; else the account with the registrar's answer. */
    public synchronized SipProfile registerAccount(String user, String domain, String pwd) {
        if (context == null) {
            return null;
        }
        JSONObject found = CloudStore.get().find("users", "suid", user);
        int code = found == null || !found.optString("sdomain").equals(domain) ? 404
                : found.optString("password").equals(pwd) ? 200 : 401;
        SipProfile profile = new SipProfile(nextId++, user, domain, code);
        accounts.add(profile);
        return profile;
    }

    public synchronized boolean unregistenerAccount(SipProfile profile) {
        return accounts.remove(profile);
    }

    /** The registrar's last answer for the account; 408 for one that is not registered. */
    public synchronized int getAccountInfo(SipProfile profile) {
        return accounts.contains(profile) ? profile.getLastStatusCode() : 408;
    }

    /** Calls sip:user@domain from the account; answers with the call id (-1 without a stack). */
    public synchronized int makeCall(String sipUrl, SipProfile from) {
        if (context == null) {
            return -1;
        }
        int callId = nextId++;
        String[] to = sipUrl.replaceFirst("^sip:", "").split("@", 2);
        CloudStore store = CloudStore.get();
        JSONObject camera = store.find("devices", "sip_username", to[0]);
        JSONObject caller = from == null ? null : store.find("users", "suid", from.getUsername());
        int code;
        if (caller == null || getAccountInfo(from) != 200) {
            code = 401;
        } else if (camera == null || to.length < 2 || !to[1].equals(camera.optString("sip_domain"))) {
            code = 404;
        } else if (!store.mayUse(camera, caller.optString("uuid"))) {
            code = 403;
        } else {
            code = camera.optInt("is_online") == 1 ? 200 : 408;
        }
        callees.put(callId, camera);
        calls.put(callId, new SipCallSession(callId, SipCallSession.CALLING, 100, 0));
        progress(callId, code == 200
                ? new SipCallSession[]{new SipCallSession(callId, SipCallSession.CALLING, 100, 0),
                        new SipCallSession(callId, SipCallSession.CONFIRMED, 200, 0),
                        new SipCallSession(callId, SipCallSession.CONFIRMED, 200, 1)}
                : new SipCallSession[]{new SipCallSession(callId, SipCallSession.CALLING, 100, 0),
                        new SipCallSession(callId, code == 404 ? SipCallSession.INVALID
                                : SipCallSession.DISCONNECTED, code, 0)});
        return callId;
    }

    /**
     * Sends a MESSAGE from the account to a camera (user@domain, "sip:" optional) or to another
     * account (its user name). A camera message is answered by MESSAGE_RECEIVED with the extras
     * "msg_type" (SipMsgApiType), "code" (200, or 401/403/404/408 when it did not reach the camera),
     * "body" (the camera's reply), "from" and "call_id". False when nothing was sent.
     */
    public synchronized boolean sendMessage(String to, String body, SipProfile from) {
        if (context == null || from == null || to == null) {
            return false;
        }
        String[] address = to.replaceFirst("^sip:", "").split("@", 2);
        CloudStore store = CloudStore.get();
        JSONObject caller = store.find("users", "suid", from.getUsername());
        JSONObject camera = store.find("devices", "sip_username", address[0]);
        SipMsgApiType type = SipMsgApiType.of(body);
        if (camera == null && address.length == 1) {
            return getAccountInfo(from) == 200 && store.find("users", "suid", address[0]) != null;
        } else if (type == null) {
            return false;
        }
        int code = 200;
        String reply = "";
        if (caller == null || getAccountInfo(from) != 200) {
            code = 401;
        } else if (camera == null || address.length < 2 || !address[1].equals(camera.optString("sip_domain"))) {
            code = 404;
        } else if (!store.mayUse(camera, caller.optString("uuid"))) {
            code = 403;
        } else if (camera.optInt("is_online") != 1) {
            code = 408;
        } else {
            try {
                synchronized (store) {
                    reply = CameraArming.answer(camera, type, body);
                }
                store.save();
            } catch (Exception e) {
                code = 500;
            }
        }
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra("msg_type", type).putExtra("code", code).putExtra("body", reply)
                .putExtra("from", "sip:" + address[0] + (address.length < 2 ? "" : "@" + address[1]))
                .putExtra("call_id", "msg-" + nextId++));
        return true;
    }

    /** Broadcasts the call's states one by one, a network step apart, while it is not hung up. */
    private void progress(final int callId, final SipCallSession[] states) {
        new Thread("sip-call-" + callId) {
            @Override
            public void run() {
                for (final SipCallSession state : states) {
                    try {
                        Thread.sleep(NET_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (SipController.this) {
                                if (context != null && calls.containsKey(callId)) {
                                    change(state);
                                }
                            }
                        }
                    });
                }
            }
        }.start();
    }

    public synchronized void hangupCall(int callId) {
        if (calls.containsKey(callId)) {
            change(new SipCallSession(callId, SipCallSession.DISCONNECTED, 200, 0));
        }
    }

    public synchronized void hangupAllCall() {
        for (Integer callId : new ArrayList<>(calls.keySet())) {
            hangupCall(callId);
        }
    }

    /** Sends an INFO request in a confirmed call; false when there is no such call. */
    public synchronized boolean sendInfo(String to, String body, int callId, SipProfile from) {
        SipCallSession call = calls.get(callId);
        if (call == null || call.getCallState() != SipCallSession.CONFIRMED || getAccountInfo(from) != 200) {
            return false;
        }
        infos.add(to + " " + body);
        return true;
    }

    /** The INFO requests sent so far, oldest first. */
    public synchronized List<String> getSentInfos() {
        return new ArrayList<>(infos);
    }

    public synchronized void setMicrophoneMute(boolean mute, int callId) {
        microphoneMute = mute;
    }

    public synchronized void setSpeakerphoneOn(boolean on, int callId) {
        speakerphoneOn = on;
    }

    /** Shows the call's video in the view (an ImageView or a ViERenderer view); null takes it away. */
    public synchronized void setVideoAndroidRenderer(int callId, View renderer) {
        if (renderer == null) {
            renderers.remove(callId);
            return;
        }
        renderers.put(callId, renderer);
        main.post(frameTask(callId, renderer));
    }

    private void change(SipCallSession session) {
        if (session.getCallState() == SipCallSession.DISCONNECTED || session.getCallState() == SipCallSession.INVALID) {
            calls.remove(session.getCallId());
            renderers.remove(session.getCallId());
        } else {
            calls.put(session.getCallId(), session);
        }
        context.sendBroadcast(new Intent(ACTION_CALL_CHANGED).setPackage(context.getPackageName())
                .putExtra("call_info", session));
    }

    private Runnable frameTask(final int callId, final View renderer) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (SipController.this) {
                    SipCallSession call = calls.get(callId);
                    if (renderers.get(callId) != renderer || call == null
                            || call.getCallState() != SipCallSession.CONFIRMED) {
                        return;
                    }
                    if (renderer instanceof ImageView) {
                        ((ImageView) renderer).setImageBitmap(frame(callees.get(callId)));
                    } else if (renderer instanceof ViERenderer.RendererView) {
                        ((ViERenderer.RendererView) renderer).showFrame(frame(callees.get(callId)));
                    }
                    main.postDelayed(this, FRAME_MS);
                }
            }
        };
    }

    /** One video frame: the camera's colour, name and the time. */
    private Bitmap frame(JSONObject camera) {
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int hash = camera.optString("device_id").hashCode();
        canvas.drawColor(Color.rgb(40 + (hash & 0x7f), 40 + (hash >> 8 & 0x7f), 40 + (hash >> 16 & 0x7f)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        canvas.drawText(camera.optString("device_nick"), 12, 32, paint);
        canvas.drawText(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date()), 12, 160, paint);
        frames++;
        canvas.drawRect(frames * 8 % 320, 80, frames * 8 % 320 + 24, 104, paint);
        return bitmap;
    }
}
