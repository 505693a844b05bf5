/*
 * Abstract base for requests sent to a URL. It holds the address, optional ip and server type
 * tags, and a ready flag that subclasses set in connect. packBody and unpackBody default to doing
 * nothing, so a subclass overrides only the direction it uses.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class ServerRequest extends BasePacket {
	private String url; // 服务器地址
	/**
	 * Both tags stay null until a subclass's connect assigns them.
	 */
	public IpType ipType = null;
	public ServerType serverType = null;
	private byte[] payload = null;
	private boolean busy = false;
	/**
	 * Starts false; MerchantInitRequest's connect sets it to true, while FeeCountRequest's does
	 * not.
	 */
	private boolean ready = false;

	public ServerRequest() {

	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Subclasses set the URL here and may also set the type tags and the ready flag.
	 */
	public abstract void connect();

	@Override
	public void packBody(DataOutputStream out) {

	}

	@Override
	public void unpackBody(DataInputStream in) {

	}
	
	public enum ServerType {
		DEFUALT, xctInit,xctMessage,xctBrokers,xctOpenAccount,xctHttpQuot,sdkInit
	}

	public enum IpType {
		DEFUALT, INIT_MKT_IP, ZIXUN_IP, DF_QSD_IP, HQ_IP,SDK_IP
	}
	
}
