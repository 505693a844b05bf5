/*
 * Requests the client's stored risk assessment. packBody sends only the common JSON body, and
 * unpackBody copies the reply's fields into the public m-prefixed strings and the mIsNeedTrack
 * flag.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

import lthj.exchangestock.common.utils.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskAssessRequest extends BasePacket implements Serializable {

	public String mClientType;// 当前客户类型
	public String mRiskDate;// 答题日期
	public String mReview;// 点评内容
	public String mRiskLevel;// 风险等级
	public String mInvestKind;// 投资者类型
	public String mMinGains;//最低预期收益
	public String mMaxDeficit;//最大可接受损失
	public String mIsGains;//是否亏损
	public String mTimeLimit;//投资期限
	public String mHaveLetter;//是否有风险提醒函
	public String mResultLetter;//评估结果提醒函
	public String mRiskLetter;//风险确认提醒函
	public boolean mIsNeedTrack;

	public RiskAssessRequest() {
		this.cmdType = 0x71F;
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
			// A reply that is not valid JSON throws JSONException here; it is logged, and all
			// fields keep their earlier values.
			JSONObject json = new JSONObject(result);
			// optString returns "" for a missing key, so absent fields become empty strings, not
			// null.
			mClientType = json.optString("ClientType");
			mRiskDate = json.optString("RiskDate");
			mReview = json.optString("Review");
			mRiskLevel = json.optString("RiskLevel");
			mInvestKind = json.optString("InvestKind");

			mMinGains = json.optString("MinGains");
			mMaxDeficit = json.optString("MaxDeficit");
			mIsGains = json.optString("IsGains");
			mTimeLimit = json.optString("TimeLimit");
			mHaveLetter = json.optString("IsHaveLetter");
			mResultLetter = json.optString("Resultletter");
			mRiskLetter = json.optString("RiskLetter");
			// True only when MatcheTracks is exactly "1"; a missing key or any other value gives
			// false.
			mIsNeedTrack = "1".equals(json.optString("MatcheTracks"));
		} catch (JSONException e) {
			ErrorLogger.logException(e);
		}
	}

}
