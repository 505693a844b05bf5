/*
 * Requests the table of revocable orders with cmdType 1309. packBody sends only the common body
 * from samePackBody, and unpackBody maps the reply JSON onto a CanRevokeTab with Gson.
 */
package lthj.exchangestock.trade.net.request;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.entity.CanRevokeTab;

import org.json.JSONObject;

public class CanRevokeRequest extends BasePacket {
    public CanRevokeTab canRevokeTab;
    
    public CanRevokeRequest() {
        this.cmdType = 1309;
    }
    
    @Override
    public void packBody(final DataOutputStream dataOutputStream) {
        final JSONObject jsonObject = this.samePackBody();
        PacketWriter.write(dataOutputStream, jsonObject.toString(), jsonObject.toString().length());
    }
    
    @Override
    public void unpackBody(final DataInputStream dataInputStream) {
        try {
            this.canRevokeTab = new Gson().fromJson(this.sameUnPackBody(dataInputStream), CanRevokeTab.class);
        }
        catch (Exception ex) {
            // On a parse failure the error is only logged: canRevokeTab keeps its previous value
            // and no result code is set.
            ErrorLogger.log(ex);
        }
    }
}
