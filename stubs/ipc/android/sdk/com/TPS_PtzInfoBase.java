// Stand-in for the camera SDK's pan/tilt command ipc.android.sdk.com.TPS_PtzInfoBase: an action
// without speeds ("stop"), written as the XML body of FunclibAgent.PTZActionAgent: <PTZ Action="stop"/>.
package ipc.android.sdk.com;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("PTZ")
public class TPS_PtzInfoBase extends AbstractDataSerialBase {

    @XStreamAsAttribute
    @XStreamAlias("Action")
    protected String action;

    public TPS_PtzInfoBase(String action) {
        this.action = action;
    }
}
