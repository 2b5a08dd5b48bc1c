/*
 * The list passed in is stored as is, not copied, so later changes to it show here.
 */
package cc.talletro.smarthomev5.event;

import java.util.List;

import cc.talletro.smarthomev5.entity.PushMessageInfo;

/** Push messages that just arrived. */
public class PushEvent {

    public List<PushMessageInfo> data;

    public PushEvent(List<PushMessageInfo> data) {
        this.data = data;
    }
}
