// Stand-in for the X5 web view SDK: a resource request of the page.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
