package com.android.thinkive.framework.speed;

import com.android.thinkive.framework.config.AddressConfigBean;

/**
 * 地址组路由：按选项测速并排定地址的使用顺序。
 */
public interface IRoute {
    IRoute addOptions(SpeedOptions options);

    void route(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener);
}
