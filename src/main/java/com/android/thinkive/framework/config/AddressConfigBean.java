package com.android.thinkive.framework.config;

import com.android.thinkive.framework.speed.BaseRouter;
import com.android.thinkive.framework.speed.IRoute;

import java.util.ArrayList;

/**
 * configuration.xml 中的一个地址组：地址列表、负载均衡模式、路由策略，以及测速后选定的优先地址。
 * lbMode："0" 随机，"1"/"3" 按测速快慢，"2" 按配置顺序轮询。
 */
public class AddressConfigBean {
    private final String name;
    private final ArrayList<String> value;
    private final String lbMode;
    private final String routeStrategy;
    private final boolean route;
    private final IRoute router = new BaseRouter();
    private String priorityValue;
    private long prioritySpentMillis;
    private long priorityLevel;

    public AddressConfigBean(String name, ArrayList<String> value, String lbMode, String routeStrategy, boolean route) {
        this.name = name;
        this.value = value;
        this.lbMode = lbMode;
        this.routeStrategy = routeStrategy;
        this.route = route;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public String getLbMode() {
        return lbMode;
    }

    public String getRouteStrategy() {
        return routeStrategy;
    }

    public boolean isRoute() {
        return route;
    }

    public IRoute getRouter() {
        return router;
    }

    public String getPriorityValue() {
        return priorityValue;
    }

    public void setPriorityValue(String priorityValue) {
        this.priorityValue = priorityValue;
    }

    public void setPrioritySpentMillis(long prioritySpentMillis) {
        this.prioritySpentMillis = prioritySpentMillis;
    }

    public void setPriorityLevel(long priorityLevel) {
        this.priorityLevel = priorityLevel;
    }
}
