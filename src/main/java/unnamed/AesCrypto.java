/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, keyed by the MD5
 * digest of the UTF password, which gives a 16-byte AES-128 key. The output is the prefix bytes,
 * then the ciphertext, then the 16 random IV bytes. The prefix doubles as a marker: encrypt
 * returns input that already carries it unchanged, and decrypt returns input that lacks it
 * unchanged. hasPrefix and startsWith perform that marker check.
 */
package unnamed;

import com.fenrovel.common.utils.string.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    public static boolean hasPrefix(byte[] byteSource, String prefix){
      // A null source or a prefix that cannot be encoded both give false.
      if(byteSource ==null) return false;
      try {
    	  byte[] byteparefix = EncodingUtils.getUTFBytes(prefix);
    	  return startsWith(byteSource ,byteparefix);
	} catch (UnsupportedEncodingException e) {
	}
      return false;
    }
    
    public static boolean startsWith(byte[] byteSource,byte[] byteparefix){
    	// An empty prefix always matches; a null array throws.
    	if(byteSource.length <byteparefix.length) return false;
    	for (int i = 0; i < byteparefix.length; i++) {
			if(byteparefix[i]!=byteSource[i]) return false;
		}
    	return true;
    }

    public static byte[] encrypt(byte[] source,String password,String prefix) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
    	byte[] byteparefix = EncodingUtils.getUTFBytes(prefix);
    	// With an empty prefix this check is skipped, so the same data is encrypted again on every
    	// call.
    	if(byteparefix.length>0&&startsWith(source,byteparefix)) return source;
    	MessageDigest md = MessageDigest.getInstance("md5");
		md.update(EncodingUtils.getUTFBytes(password));
		byte [] passkey = md.digest();
		byte [] vector  = new byte[16];
		// A fresh random IV per call makes two encryptions of the same data differ; decrypt reads
		// it back from the tail.
		new SecureRandom().nextBytes(vector);
    	SecretKeySpec key = new SecretKeySpec(passkey, "AES");  //秘钥  
        IvParameterSpec vecetor = new IvParameterSpec(vector);    //加密向量 
        
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
    	     Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
             aesCipher.init(Cipher.ENCRYPT_MODE, key, vecetor);  
             byte[]  encrypted = aesCipher.doFinal(source);  
             // Example: a 3-byte prefix and 5 bytes of input, padded to one 16-byte block, give 3
             // + 16 + 16 = 35 bytes.
             outstream.write(byteparefix); //header
             outstream.write(encrypted); //加密内容
             outstream.write(vector);//后16字符向量。
             return outstream.toByteArray();
    }
    

    public static byte[] decrypt(byte[] encrypted,String password,String prefix) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
    	byte[] byteparefix = EncodingUtils.getUTFBytes(prefix);
    	if(byteparefix.length!=0&&!startsWith(encrypted,byteparefix)) return encrypted;
    	MessageDigest md = MessageDigest.getInstance("md5");
		md.update(EncodingUtils.getUTFBytes(password));
		byte [] passkey = md.digest();
		byte [] vector = new byte[16];
		// The IV is the last 16 bytes; input shorter than the prefix plus 16 bytes gives a
		// negative size and throws.
		System.arraycopy(encrypted,encrypted.length - vector.length, vector, 0, vector.length);
    	// For the 35-byte example, the ciphertext is 35 - 3 - 16 = 16 bytes, starting right after
    	// the prefix.
    	byte[] content =  new byte[encrypted.length-byteparefix.length - vector.length];
    	System.arraycopy(encrypted, byteparefix.length ,content, 0, content.length);
    	SecretKeySpec key = new SecretKeySpec(passkey, "AES");  //秘钥  
        IvParameterSpec vecetor = new IvParameterSpec(vector);    //加密向量 
    	Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
        aesCipher.init(Cipher.DECRYPT_MODE, key, vecetor);  
        // A wrong password or altered bytes usually surface as BadPaddingException here.
        byte[]  decrypted = aesCipher.doFinal(content);
        return decrypted;
    }
}
