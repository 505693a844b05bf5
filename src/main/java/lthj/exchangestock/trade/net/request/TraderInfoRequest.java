/*
 * Login-information request for command 1108. packBody sends the credentials of the given
 * TraderLogin as one JSON string. unpackBody maps the reply JSON into traderOther and copies the
 * account and login time back into that same TraderLogin. Since 1108 is not 904, unpack
 * decompresses the reply before unpackBody sees it.
 */
package lthj.exchangestock.trade.net.request;

import android.support.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderOther;

import org.json.JSONObject;

public class TraderInfoRequest extends BasePacket {
    private static final String TAG = "O00O0Oo0";
    public TraderOther traderOther;
    public TraderLogin traderLogin;

    public TraderInfoRequest(@NonNull TraderLogin traderLogin) {
        this.traderLogin = traderLogin;
        cmdType = 1108;
    }

    @Override
    public void packBody(DataOutputStream DOS) {
        try {
            JSONObject json = new JSONObject();
            json.put("PhoneNum", traderLogin.userId);
            json.put("PhoneID", "2119");
            json.put("MktType", traderLogin.getAccTypeCode());
            json.put("LoginAcnt", traderLogin.loginAcc);
            json.put("Pswd", traderLogin.loginPwd);
            json.put("AuthWay", traderLogin.authWay);
            json.put("Revivews", "1");
            json.put("Extra", "");
            json.put("Mark", TradeConfig.getInstance().getMark());

            PacketWriter.write(DOS, json.toString(), json.toString().length());
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }


    @Override
    public void unpackBody(DataInputStream DIS) {
        try {
            String json = sameUnPackBody(DIS);
            // UPPER_CAMEL_CASE maps a Java field such as acnt to the JSON key "Acnt".
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            traderOther = gson.fromJson(json, TraderOther.class);
            traderLogin.traderAcc = traderOther.acnt;
            // The date and time are joined and parsed with the pattern yyyyMMddHHmmss, so they are
            // expected as 8 and 6 digits.
            String loginTimeStr = traderOther.extra.curLoginDate + traderOther.extra.curLoginTime;
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            traderLogin.loginTime = myFmt.parse(loginTimeStr);

            // Extra is parsed again as a raw JSONObject, so all its keys are kept, not only the
            // ones Gson mapped.
            JSONObject jsonObject = new JSONObject(json);
            traderOther.extra.json = jsonObject.optJSONObject("Extra");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception; // rely on vacuous cast
    }
}
