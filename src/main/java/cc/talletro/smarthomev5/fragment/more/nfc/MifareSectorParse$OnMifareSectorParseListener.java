/*
 * Receives MifareSectorParse progress: start, a failure as a string resource id, and completion.
 */
package cc.talletro.smarthomev5.fragment.more.nfc;

public interface MifareSectorParse$OnMifareSectorParseListener {
    void onParseStart();

    void onParseFailed(int messageResId);

    void onParseStop(boolean isWrite);
}
