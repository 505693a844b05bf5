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
import lthj.exchangestock.trade.entity.PositionStock;

/**
 * 持仓查询：应答 PosRS 为各只持仓（PositionStock）；结果码 2 表示没有持仓。
 */
public class PositionsResult extends BasePacket {
    public List<PositionStock> positions;

    public PositionsResult() {
        cmdType = 1302;
    }

    @Override
    public void packBody(DataOutputStream out) {
        JSONObject json = samePackBody();
        PacketWriter.writeString(out, json.toString(), json.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream in) {
        try {
            JSONArray array = new JSONObject(sameUnPackBody(in)).optJSONArray("PosRS");
            if (array != null) {
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                positions = gson.fromJson(array.toString(), new TypeToken<List<PositionStock>>() {
                }.getType());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
