package lthj.exchangestock.trade.net.request;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.entity.TraderAssets;

/**
 * 资金查询：应答 MoneyRS 为各币种的资金（TraderAssets）。
 */
public class AssetsResult extends BasePacket {
    public List<TraderAssets> assets;

    public AssetsResult() {
        cmdType = 1301;
    }

    @Override
    public void packBody(DataOutputStream out) {
        JSONObject json = samePackBody();
        PacketWriter.writeString(out, json.toString(), json.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream in) {
        try {
            JSONArray array = new JSONObject(sameUnPackBody(in)).optJSONArray("MoneyRS");
            if (array != null) {
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                assets = gson.fromJson(array.toString(), new TypeToken<List<TraderAssets>>() {
                }.getType());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
