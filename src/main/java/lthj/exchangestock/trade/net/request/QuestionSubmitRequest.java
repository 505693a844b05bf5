/*
 * Submits answers to the risk questionnaire and reads back the resulting risk level, score and
 * level name. packBody adds a PosRS array, built by buildItemArray from the caller's QuestionInfo
 * list, to the common JSON, and leaves the array out when the list is null or empty. unpackBody
 * sets riskLevel, riskScore and levelName from the reply.
 */
package lthj.exchangestock.trade.net.request;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风测问卷
 */

public class QuestionSubmitRequest extends BasePacket {

    public String riskLevel;
    public String riskScore;
    public String levelName;

    private List<QuestionInfo> questionList;

    public QuestionSubmitRequest(List<QuestionInfo> infoList) {
        questionList = infoList;
        this.cmdType = 0x725;
    }

    @Override
    public void packBody(DataOutputStream out) {

        try {
            JSONObject json = samePackBody();

            JSONArray array = buildItemArray(questionList);
            // buildItemArray returns null only for a null or empty list, and in that case PosRS is
            // absent from the body.
            if (array != null) {
                json.put("PosRS", array);
            }
            PacketWriter.writeString(out, json.toString(), json.toString().length());
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream in) {
        try {
            String result = sameUnPackBody(in);
            // An empty or null reply leaves the three result fields unchanged.
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                riskLevel = json.optString("RiskLevel");
                riskScore = json.optString("RiskScore");
                levelName = json.optString("LevelName");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Each question becomes an object with ItemNo; when it has options, the object also gets
     * ItemSel, joined by '^', and ItemScore, summed over the chosen options.
     */
    private JSONArray buildItemArray(List<QuestionInfo> list) {
        if (list == null || list.isEmpty()){
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for (QuestionInfo questionInfo:list){
                JSONObject json = new JSONObject();
                json.put("ItemNo", questionInfo.ItemNo);
                if (questionInfo.ItemRS != null && !questionInfo.ItemRS.isEmpty()){
                    // Kind "0" means single choice: the loop stops at the first chosen option, so
                    // only that option's selection and score are sent.
                    boolean isSingleChoice = "0".equals(questionInfo.Kind);
                    int num = questionInfo.ItemRS.size();
                    int riskScore = 0;
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0;i < num; i++){
                        QuestionItemInfo itemInfo = questionInfo.ItemRS.get(i);
                        if (itemInfo.isChoosen){
                            builder.append(itemInfo.ItemSel);
                            // Scores are parsed with StringUtils.parseInt and added; for multiple
                            // choice with A (score 2) and C (score 3) chosen, ItemSel becomes
                            // "A^C" and ItemScore 5.
                            riskScore += StringUtils.parseInt(itemInfo.ItemScore);
                            if (isSingleChoice){
                                break;
                            }else {
                                builder.append('^');
                            }
                        }
                    }
                    // Each chosen multiple-choice option appended a trailing '^', so the last one
                    // is removed; with nothing chosen, ItemSel is "" and ItemScore is 0.
                    if (!isSingleChoice && builder.length() > 0){
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    json.put("ItemSel", builder.toString());
                    json.put("ItemScore", riskScore);
                }
                // A question with no options is sent with ItemNo only.
                jsonArray.put(json);
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and the objects added up to that point are still
            // returned.
            e.printStackTrace();
        }

        return jsonArray;
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
