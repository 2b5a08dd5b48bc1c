/*
 * A first-in, first-out queue of CustomBufferData shared between threads: addData appends at the
 * tail, RemoveData takes from the head, and every access locks the instance itself.
 */
package object.p2pipcam.audio;

import java.util.LinkedList;
import java.util.List;

public class CustomBuffer {
    private List DataBuffer;

    public CustomBuffer() {
        this.DataBuffer = new LinkedList();
    }

    public void ClearAll() {
        synchronized (this) {
            this.DataBuffer.clear();
        }
    }

    /**
     * Returns null instead of throwing when the queue is empty, so callers poll and must check for
     * null.
     */
    public CustomBufferData RemoveData() {
        CustomBufferData customBufferData;
        synchronized (this) {
            if (this.DataBuffer.isEmpty()) {
                customBufferData = null;
            } else {
                customBufferData = (CustomBufferData) this.DataBuffer.remove(0);
            }
        }
        return customBufferData;
    }

    public boolean addData(CustomBufferData customBufferData) {
        synchronized (this) {
            this.DataBuffer.add(customBufferData);
        }
        return true;
    }
}
