/*
 * Provides the SDK's string encryption, decryption and hashing on top of AesCipher. The variants
 * differ in how they pick the key index passed to A05.getKey: the current UTC time formatted by a
 * pattern, an index the server supplies, or a digit taken from a user key's second character. On
 * failure, encryptWithDefaultKey returns empty text and encryptWithKeyFromString throws
 * IllegalStateException. The decrypt helpers return null or empty text instead of throwing.
 * generateTimestampId joins a random UUID, a UTC time stamp and a random number.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * SDK 내 전체 AES 암복호화 처리 및 해시 유틸리티 제공 클래스
 */
class CryptoUtils {

   /**
    * Characters passed to StringDecoder.decode to form the label of the key-index log line in
    * currentHour.
    */
   private static final char[] KEY_CHARS = {'\u00a5', '\u00a7', '\u00b6', '\u008f', '\u00ad', '\u00ac', '\u00b6', '\u00aa',
           '\u00e2', '\u00af', '\u00ad', '\u00ac', '\u00b6', '\u00aa', '\u00e2', '\u00ff', '\u00e2'};

   /**
    * UUID + 시간 + 랜덤 숫자를 결합해 고유한 ID 생성
    */
   static String generateTimestampId() {
      // Builds text of the form uuid_timestamp_n, where n is 0 to 99 and the timestamp layout
      // comes from ID_DATE_PATTERN.
      StringBuilder id = new StringBuilder();
      id.append(UUID.randomUUID().toString()).append("_");

      SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(EncodedStrings.ID_DATE_PATTERN));
      Calendar cal = Calendar.getInstance();
      long time = cal.getTimeInMillis();

      TimeZone tz = cal.getTimeZone();
      int offset = tz.getRawOffset();
      if (tz.inDaylightTime(new Date())) {
         offset += tz.getDSTSavings();
      }
      // Subtracts the raw zone offset, plus DST savings while DST is in effect. The formatter adds
      // the same local offset back, so it prints UTC wall-clock time. For example, in UTC+9 a
      // local 18:00 is printed as 09:00.
      time -= offset;

      String timestamp = dateFormat.format(new Date(time + 0L));
      id.append(timestamp).append("_");

      Random rand = new Random();
      // nextInt(100) yields 0 to 99, so uniqueness rests on the UUID rather than on this suffix.
      int rnd = rand.nextInt(100);
      id.append(rnd);

      return id.toString();
   }

   /**
    * 현재 시각 기반 키로 AES 암호화 수행
    */
   static String encryptWithDefaultKey(String plainText) {

      // The key index is the current UTC time, formatted with KEY_DATE_PATTERN and parsed as an
      // int. The chosen key therefore changes whenever that formatted value changes. If the
      // formatted text is not numeric, the index is -1.
      int key = currentHour();
      A05 keyDeriver = new A05();
      String keyString = keyDeriver.getKey(key);
      String encryptedString = "";

      try {
         encryptedString = AesCipher.encrypt(plainText, keyString);
      } catch(Exception ex) {
         // Logged, not thrown: SimpleLoginClient calls this outside any try, so a throw would end
         // the SDK call (and GlobalClass's logout for code 6). The request goes out with "" and
         // the SDK answers with the server's error result.
         SdkLogger.log(StringDecoder.decode(EncodedStrings.CRYPTO_TAG), "encrypt failed: " + ex, 2);
      }

      return encryptedString;
   }

   /**
    * 외부에서 전달된 인덱스를 기반으로 AES 복호화 수행
    */
   static String decryptWithKeyIndex(String encryptedText, int keyIdx) {

      String decryptedString = null;

      try {
         // Decrypts only for non-empty text and a positive index, and otherwise returns null. A
         // failure in key lookup or decryption returns empty text instead.
         if ((encryptedText != null && !"".equals(encryptedText)) && keyIdx > 0) {
            A05 keyDeriver = new A05();
            String keyString = keyDeriver.getKey(keyIdx);
            decryptedString = AesCipher.decrypt(encryptedText, keyString);
         }
      } catch(Exception ex) {
         decryptedString = "";
      }

      return decryptedString;
   }

   /**
    * 사용자 계정 기반으로 AES 암호화 수행
    */
   static String encryptWithKeyFromString(String plainText, String userKey) {

      int modV = 9999;
      try {
         DeviceInfo.getInstance();
         String did = DeviceInfo.getDeviceNumber();
         modV = Integer.parseInt(did);
      } catch (Exception e) { }

      // The reduced device number only feeds tempv below. If the number cannot be read or parsed,
      // modV keeps 9999. Then 9999 % 101 = 0, 0 << 2 = 0, and 0 ^ 1 = 1, so tempv is "1".
      modV = modV % 101;
      modV = modV << 2;
      String tempv = Integer.toString(modV ^ 1);
      if (tempv.equalsIgnoreCase("")) {
      } else {
         String encryptedString = "";

         try {
            // The key index is the first byte of the second character, mod 10, plus 1, which gives
            // 1 to 10. For example, the second character '7' is 55, 55 % 10 = 5, so the index is
            // 6. A key shorter than two characters throws, and that surfaces as
            // IllegalStateException.
            byte[] usr = userKey.substring(1, 2).getBytes();
            int keyIndex = Math.abs((int) usr[0] % 10) + 1;
            A05 keyDeriver = new A05();
            String keyString = keyDeriver.getKey(keyIndex);
            encryptedString = AesCipher.encrypt(plainText, keyString);
         } catch(Exception ex) {
            throw new IllegalStateException(ex);
         }
         return encryptedString;
      }

      return "";
   }

   /**
    * 현재 시각을 지정된 형식의 정수로 변환
    */
   private static int currentHour() {

      // Uses the same UTC shift as generateTimestampId, but formats with KEY_DATE_PATTERN and
      // parses the result to an int. Non-numeric output leaves -1, which decryptWithKeyIndex would
      // reject but encryptWithDefaultKey passes on to A05.getKey.
      SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(EncodedStrings.KEY_DATE_PATTERN));
      Calendar cal = Calendar.getInstance();
      long time = cal.getTimeInMillis();

      TimeZone tz = cal.getTimeZone();
      int offset = tz.getRawOffset();
      if (tz.inDaylightTime(new Date())) {
         offset += tz.getDSTSavings();
      }
      time -= offset;

      String timestamp = dateFormat.format(new Date(time + 0L));

      int hour = -1;
      try {
         hour = Integer.parseInt(timestamp);
      } catch(Exception ex) { }

      SdkLogger.log(StringDecoder.decode(EncodedStrings.CRYPTO_TAG), StringDecoder.decode(KEY_CHARS) + hour, 2);

      return hour;
   }

   /**
    * 해시 적용
    */
   static String digest2(String str) {

      String encryptedStr = "";
      try {
         // Throws IllegalStateException if the named algorithm or provider is unavailable.
         MessageDigest digester = MessageDigest.getInstance(StringDecoder.decode(EncodedStrings.DIGEST_ALGORITHM), StringDecoder.decode(EncodedStrings.DIGEST_PROVIDER));
         byte[] encryptedByteArray = digester.digest(str.getBytes());
         // The raw digest bytes become characters through the default charset, so the result is
         // neither hex nor Base64 text.
         encryptedStr = new String(encryptedByteArray);
      } catch (NoSuchProviderException ex2) {
         throw new IllegalStateException(ex2);
      } catch (NoSuchAlgorithmException ex1) {
         throw new IllegalStateException(ex1);
      }
      return encryptedStr;
   }

   /**
    * 사용자 계정 기반으로 AES 복호화 수행
    */
   static String decryptWithKeyFromString(String encryptedText, String userKey) {

      String decryptedString = null;

      try {
         // Starting from empty text means null input, empty input and any failure all return empty
         // text. Only a successful decryption returns from inside the branch.
         decryptedString = "";
         if (encryptedText != null && !"".equals(encryptedText)) {
            int modV = 9999;
            try {
               DeviceInfo.getInstance();
               String did = DeviceInfo.getDeviceNumber();
               modV = Integer.parseInt(did);
            } catch (Exception e) { }

            // Reduces the device number the same way as encryptWithKeyFromString, but shifts by
            // one and XORs with 2. With the default 9999 this gives 0, so tempv is "2".
            modV = (modV % 101);
            modV = modV << 1;
            String tempv = Integer.toString(modV ^ 2);
            if (tempv.equalsIgnoreCase("")) {
            } else {
               // Picks the key index exactly as encryptWithKeyFromString does, so the same user
               // key selects the same key in both directions.
               byte[] usr = userKey.substring(1, 2).getBytes();
               int keyIndex = Math.abs((int) usr[0] % 10) + 1;
               A05 keyDeriver = new A05();
               String keyString = keyDeriver.getKey(keyIndex);
               String decryptedString2 = AesCipher.decrypt(encryptedText, keyString);

               return decryptedString2;
            }
         }
      } catch(Exception ex) {
         // 복호화 오류는 무시
      }
      return decryptedString;
   }
}
