/*
 * Sends only the common JSON body and writes the reply text to the log under tag "2916", keeping
 * no fields from it.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.common.utils.ErrorLogger;

import org.json.JSONObject;

public class LogOnlyRequest extends BasePacket {
	public LogOnlyRequest() {
		this.cmdType = 0xB64;
	}

	@Override
	public void packBody(DataOutputStream out) {
		JSONObject json = samePackBody();

		// The length passed is the string's character count.
		PacketWriter.writeString(out, json.toString(), json.toString().length());
	}

	@Override
	public void unpackBody(DataInputStream in) {
		String result = sameUnPackBody(in);
		ErrorLogger.log("2916", "unpackBody: " + result);
	}
}
