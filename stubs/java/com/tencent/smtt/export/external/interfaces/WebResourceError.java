// Stand-in for the X5 web view SDK: a failed resource load (the app reads nothing from it).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
}
