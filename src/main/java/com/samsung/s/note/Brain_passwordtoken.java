/*
 * Turns a string into a lowercase hex SHA-1 digest and compares a plain string's digest with a
 * stored one.
 */
package com.samsung.s.note;

import java.security.MessageDigest;

public class Brain_passwordtoken {
	public static String makeDigest(String in){
		String out = "";
		MessageDigest digest = null;
		try{
			digest = MessageDigest.getInstance("SHA1");
			digest.reset();
	        digest.update(in.getBytes());
	        byte[] a = digest.digest();
	        int len = a.length;
	    	for(int i=0; i<len; i++){
	    	    // Adding 0x100 and dropping the first digit pads each byte to two hex digits: byte
	    	    // 0x0a gives 266, "10a", then "0a".
	    	    out += Integer.toString((a[i] & 0xff) + 0x100, 16).substring(1);
	    	}
		}catch(Exception e){
			out = Integer.toHexString(in.hashCode());
		}
		return out;
	}
	
	public static boolean validate(String plain, String crypt){
		if((makeDigest(plain).compareTo(crypt) == 0) || (("").compareTo(crypt) == 0)){
			return true;
		} else {
			return false;
		}
	}		
}
