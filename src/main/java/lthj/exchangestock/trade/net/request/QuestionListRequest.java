/*
 * Fetches the risk questionnaire. packBody sends only the common JSON body, and unpackBody turns
 * the reply's PosRS array into the questions list of QuestionInfo through Gson.
 */
package lthj.exchangestock.trade.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.entity.QuestionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 风测问卷
 */

public class QuestionListRequest extends BasePacket {

    public ArrayList<QuestionInfo> questions;

    public QuestionListRequest() {
        this.cmdType = 0x724;
    }

    @Override
    public void packBody(DataOutputStream out) {
        JSONObject json = samePackBody();
        PacketWriter.writeString(out, json.toString(), json.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream in) {
        try {
            String result = sameUnPackBody(in);
            // A null or empty reply leaves questions as it was, which is null if it was never
            // filled.
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                JSONArray array = json.optJSONArray("PosRS");
                Gson gson = new Gson();
                // The anonymous TypeToken carries the generic List<QuestionInfo> type, so Gson
                // builds QuestionInfo elements rather than plain maps.
                Type listType = new TypeToken<List<QuestionInfo>>() {
                }.getType();
                questions = gson.fromJson(array.toString(), listType);
            }

        } catch (Exception e) {
            // A reply without PosRS leaves array null and fails at toString above; the exception
            // is logged, and questions stays unchanged.
            ErrorLogger.logException(e);
        }
    }
}
