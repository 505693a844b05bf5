package lthj.exchangestock.trade.db.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 券商信息：名称、交易服务器地址（"ip:port"）、可选账户类型和公钥文件路径。
 * 下载时的原文存在 json 里，version 为下载时间。
 */
public class Broker {
    public String id;
    public String name;
    public String json;
    public Date version;
    public String key;
    public String keyPath;
    public List<String> hosts;
    public List<AccountType> accTypeList;

    /**
     * 解析券商信息应答：{"brokerName":..,"keyPath":..,"hosts":["ip:port"],"accTypeList":[{"type":..,"name":..}]}
     */
    public void parse(String body) throws JSONException {
        JSONObject obj = new JSONObject(body);
        name = obj.optString("brokerName");
        keyPath = obj.optString("keyPath");
        hosts = new ArrayList<>();
        JSONArray hostArray = obj.optJSONArray("hosts");
        if (hostArray != null) {
            for (int i = 0; i < hostArray.length(); i++) {
                hosts.add(hostArray.getString(i));
            }
        }
        accTypeList = new ArrayList<>();
        JSONArray types = obj.optJSONArray("accTypeList");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                JSONObject t = types.getJSONObject(i);
                AccountType type = new AccountType();
                type.type = t.optString("type");
                type.name = t.optString("name");
                accTypeList.add(type);
            }
        }
    }

    public static class AccountType {
        public String type;
        public String name;

        /**
         * 形如 "1:资金账号"，登录记录里就按这个形式保存账户类型。
         */
        @Override
        public String toString() {
            return type + ":" + name;
        }
    }
}
