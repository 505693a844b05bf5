/*
 * Sends the customer's supplementary profile with cmdType 1820, built on the common body from
 * samePackBody. Each of twelve positional list entries contributes one field. A field is sent only
 * if it differs from its original value, and an empty string stands for "unchanged". Some
 * free-text fields are byte-encoded first. The reply yields a serial number.
 */
package lthj.exchangestock.trade.net.request;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.fragment.InfoSupplementFragment.SupplementInfo;
import lthj.exchangestock.trade.utils.ByteEncoder;

import org.json.JSONObject;

/**
 * 补充资料协议
 */
public class SupplementInfoRequest extends BasePacket {
    /**
     * Read by position: indices 1 to 12 map to fixed fields and index 0 is not read. The list
     * therefore needs at least 13 entries, or packBody throws IndexOutOfBoundsException.
     */
    private List<SupplementInfo> supplementList;
    public String serialNo;

    public SupplementInfoRequest(List<SupplementInfo> list) {
        supplementList = list;
        cmdType = 1820;
    }

    @Override
    public void packBody(DataOutputStream dataOutputStream) {
        try {
            JSONObject json = samePackBody();

            SupplementInfo mobile = supplementList.get(1);
            // TextUtils.equals treats two nulls as equal, so an untouched null field is sent as
            // "".
            json.put("Mobile", TextUtils.equals(mobile.value, mobile.originalValue) ? "" : mobile.value);

            SupplementInfo address = supplementList.get(2);
            // Free-text fields are converted to bytes in the default charset and passed through
            // ByteEncoder before sending.
            json.put("Address", TextUtils.equals(address.value, address.originalValue) ? ""
                    : ByteEncoder.encode(address.value.getBytes()));

            SupplementInfo zipCode = supplementList.get(3);
            json.put("ZipCode", TextUtils.equals(zipCode.value, zipCode.originalValue) ? "" : zipCode.value);

            SupplementInfo education = supplementList.get(4);
            // Choice fields compare and send option rather than value.
            json.put("Education", TextUtils.equals(education.option, education.originalValue) ? "" : education.option);

            SupplementInfo post = supplementList.get(5);
            json.put("Post", TextUtils.equals(post.option, post.originalValue) ? "" : post.option);

            SupplementInfo job = supplementList.get(6);
            json.put("Job", TextUtils.equals(job.option, job.originalValue) ? "" : job.option);

            SupplementInfo company = supplementList.get(7);
            json.put("Company", TextUtils.equals(company.value, company.originalValue) ? ""
                    : ByteEncoder.encode(company.value.getBytes()));

            SupplementInfo yearlyIncome = supplementList.get(8);
            json.put("YearlyIncome", TextUtils.equals(yearlyIncome.option, yearlyIncome.originalValue) ? ""
                    : yearlyIncome.option);

            SupplementInfo controller = supplementList.get(9);
            // The JSON key is "Controler", spelled as it stands rather than as the variable is.
            json.put("Controler", TextUtils.equals(controller.value, controller.originalValue) ? ""
                    : ByteEncoder.encode(controller.value.getBytes()));

            SupplementInfo owner = supplementList.get(10);
            json.put("Owner", TextUtils.equals(owner.value, owner.originalValue) ? ""
                    : ByteEncoder.encode(owner.value.getBytes()));

            SupplementInfo creditRecord = supplementList.get(11);
            json.put("CreditRecord", TextUtils.equals(creditRecord.option, creditRecord.originalValue) ? ""
                    : creditRecord.option);

            SupplementInfo receiving = supplementList.get(12);
            json.put("Receiving", TextUtils.equals(receiving.option, receiving.originalValue) ? ""
                    : receiving.option);

            PacketWriter.write(dataOutputStream, json.toString(), json.toString().length());
        } catch (Throwable t) {
            // Any failure, including a list that is too short, is rethrown unchecked to the
            // caller.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void unpackBody(DataInputStream dataInputStream) {
        try {
            String body = sameUnPackBody(dataInputStream);
            // An empty or null body leaves serialNo as it was; a reply without SerialNo sets it to
            // "".
            if (!TextUtils.isEmpty(body)) {
                JSONObject json = new JSONObject(body);
                serialNo = json.optString("SerialNo");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
