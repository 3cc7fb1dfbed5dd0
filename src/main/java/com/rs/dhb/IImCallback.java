package com.rs.dhb;

import android.os.IInterface;

/**
 * IM 服务回调（IMService 与页面之间的 binder 接口）
 */
public interface IImCallback extends IInterface {
}
