/*
 * Computes an HMAC-SHA256 of a message with the class's static key and returns the digest as
 * lowercase hex, two digits per byte.
 */
package com.example.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA256 {
	
	private static String secret = "YOUR_HMAC_SECRET";
	
	private static String byteArrayToHexString(byte[] b){
		StringBuilder sb = new StringBuilder();
		for(int i=0;b!=null && i<b.length;i++){
			// The mask maps the byte to 0–255, so byte -1 gives "ff", and the zero pad turns byte
			// 10 into "0a".
			String hex = Integer.toHexString(b[i]&0xFF);
			if(hex.length()==1) sb.append('0');
			sb.append(hex);
		}
		return sb.toString().toLowerCase();
	}
	
	public static String sha256_HMAC(String message){
		String result = "";
		try{
			Mac sha256_hmac = Mac.getInstance("HmacSHA256");

			SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");

			sha256_hmac.init(secret_key);

			result = byteArrayToHexString(sha256_hmac.doFinal(message.getBytes()));

		}catch(Exception e){
		}
		return result;
	}
	
}
