// Stand-in for DCloud's HTML5+ runtime interface io.dcloud.common.DHInterface.IWebview (a page of
// the 5+ runtime): the activity that hosts the page and the Android WebView that shows it.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.webkit.WebView;

public interface IWebview {

    Activity getActivity();

    WebView obtainWebview();
}
