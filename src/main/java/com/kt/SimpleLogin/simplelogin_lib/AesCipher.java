/*
 * Encrypts and decrypts strings with the cipher whose algorithm and transformation names come from
 * StringDecoder, producing and accepting Base64 text. Both directions turn the key string into
 * exactly 16 bytes through padKey and use the shared zeroIv. A value therefore decrypts only with
 * the same key string, the same IV bytes and the same transformation that encrypted it.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesCipher {
   /**
    * Shared IV for encrypt and decrypt. Both directions must see the same 16 bytes, or decryption
    * fails or yields different text.
    */
   static byte[] zeroIv = {0x00, 0x00, 0x00, 0x00,
                                  0x00, 0x00, 0x00, 0x00,
                                  0x00, 0x00, 0x00, 0x00,
                                  0x00, 0x00, 0x00, 0x00};

   static String encrypt(String plainText, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{

      // The key string's bytes come from the default charset, and padKey then fixes their length
      // at 16.
      byte[] mKeyData = key.getBytes();
      mKeyData = padKey(mKeyData);
      
      byte[] contextData = plainText.getBytes(StringDecoder.decode(EncodedStrings.CHARSET));
           
      IvParameterSpec iv = new IvParameterSpec(zeroIv); // 16 bytes for 128 bits
       SecretKeySpec contextKey = new SecretKeySpec(mKeyData, StringDecoder.decodeValue(EncodedStrings.KEY_ALGORITHM));
       
       Cipher encrypt = Cipher.getInstance(StringDecoder.decodeValue(EncodedStrings.CIPHER_TRANSFORMATION));
       encrypt.init(Cipher.ENCRYPT_MODE, contextKey, iv);
   
       byte[] encryptedByteArray = encrypt.doFinal(contextData);
      
       // NO_WRAP keeps the Base64 text on one line. decrypt reads it back with Base64.DEFAULT,
       // which also accepts unwrapped input.
       String encryptedData = Base64.encodeToString(encryptedByteArray, Base64.NO_WRAP);
       return encryptedData;
    }
   
   /**
    * Copies at most 16 bytes into a zero-filled 16-byte array. A 5-byte key becomes those 5 bytes
    * plus 11 zeros, and a 20-byte key keeps only its first 16 bytes.
    */
   private static byte[] padKey(byte[] originKey) {

      byte[] paddedKey= new byte[16];
      System.arraycopy(originKey , 0, paddedKey, 0, Math.min(originKey.length, paddedKey.length));
       
       return paddedKey;
   }
   
   static String decrypt(String encryptedText, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
      
      byte[] mKeyData = key.getBytes();
      mKeyData = padKey(mKeyData);
      
      byte[] encryptedByteArray = Base64.decode(encryptedText, Base64.DEFAULT);
      
      IvParameterSpec iv = new IvParameterSpec(zeroIv); // 16 bytes for 128 bits
        SecretKeySpec contextKey = new SecretKeySpec(mKeyData, StringDecoder.decodeValue(EncodedStrings.KEY_ALGORITHM));

        Cipher decrypt = Cipher.getInstance(StringDecoder.decodeValue(EncodedStrings.CIPHER_TRANSFORMATION));
        decrypt.init(Cipher.DECRYPT_MODE, contextKey, iv);
    
          
     // The plaintext bytes are rebuilt with the same charset that encrypt used, so non-ASCII text
     // survives the round trip.
     return new String(decrypt.doFinal(encryptedByteArray), StringDecoder.decode(EncodedStrings.CHARSET));
   }

}
