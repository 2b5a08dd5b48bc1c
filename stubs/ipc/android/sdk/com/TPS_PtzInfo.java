// Stand-in for the camera SDK's pan/tilt move ipc.android.sdk.com.TPS_PtzInfo: a direction
// (left/right/up/down) with pan and tilt speeds, as XML: <PTZ Action="left" PanSpeed="5" TiltSpeed="5"/>.
package ipc.android.sdk.com;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("PTZ")
public class TPS_PtzInfo extends TPS_PtzInfoBase {

    @XStreamAsAttribute
    @XStreamAlias("PanSpeed")
    private int panSpeed;

    @XStreamAsAttribute
    @XStreamAlias("TiltSpeed")
    private int tiltSpeed;

    public TPS_PtzInfo(String action, int panSpeed, int tiltSpeed) {
        super(action);
        this.panSpeed = panSpeed;
        this.tiltSpeed = tiltSpeed;
    }
}
