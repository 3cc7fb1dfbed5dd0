// Stand-in for the X5 web view SDK: a page's console message.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {

    String message();

    android.webkit.ConsoleMessage.MessageLevel messageLevel();
}
