/*
 * Sends an empty body and reads a 16-byte challenge from the reply. The constructor flag picks the
 * command code and also how many trailing bytes unpackBody skips.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.trade.config.TradeConfig;

public class ChallengeRequest extends BasePacket {

	public byte[] challengeBytes;

	private boolean isSecondary;

	public ChallengeRequest(boolean isSecondary) {

		this.isSecondary = isSecondary;

		if (isSecondary) {
			cmdType = 0x1F5;
		} else {
			cmdType = 0x25A;
		}
	}

	@Override
	public void packBody(DataOutputStream out) {

	}

	@Override
	public void unpackBody(DataInputStream in) {
		try {
			challengeBytes = new byte[16];
			in.read(challengeBytes, 0, 16);

			if (!isSecondary) {
				// Primary replies carry exactly one byte after the challenge.
				in.skipBytes(1);
			} else {
				// skip the padding after the account in its 16-byte field
				int skipLen = 16 - TradeConfig.getInstance().userAccount.length();
				// The skip is 16 minus the account length, so an 11-character account skips 5
				// bytes.
				in.skipBytes(skipLen);
			}

		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows a checked exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
