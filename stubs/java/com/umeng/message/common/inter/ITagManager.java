// Stand-in for the Umeng push SDK: holds the result type of tag requests.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
