/*
 * Reports facts about the device and app: an MD5 hex of the device id or phone number, an
 * AES-encrypted hex code from the device id or Wi-Fi MAC, the SDK level, model, package name and
 * version name, model-substring checks, and a caller-set key. The context is a static field that
 * each constructor call overwrites, so every instance, including the one getInstance keeps, reads
 * from the most recently given context. getDeviceCode and getPhoneID also store the raw values
 * they read in mDeviceId and mLineNumber.
 */
package com.zalredex.android.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 사용자의 단말정보를 보여 주는 클래스
 */
public class BzPhoneInfoInvestigator {


    /**
     * Indexed by a 4-bit nibble value, giving lowercase hex digits for byteArrayToHex.
     */
    private static final char[] HEX_CODE="0123456789abcdef".toCharArray();
    /**
     * Its default-charset bytes are the AES key in getAES; AES accepts only 16, 24 or 32 byte
     * keys, otherwise init throws and getDeviceCodeAES returns "".
     */
    private static final String AES_KEY="YOUR_32_BYTE_AES_KEY_PLACEHOLDER";
    private static BzPhoneInfoInvestigator mPhoneInfo = null;

    protected static Context mContext;

    protected String mDeviceId;

    protected String mLineNumber;
    private String mKey;


    /**
     * Created on the first call and kept; the ctx arguments of later calls are ignored.
     */
    public static BzPhoneInfoInvestigator getInstance(Context ctx) {
        if(mPhoneInfo == null)
            mPhoneInfo = new BzPhoneInfoInvestigator(ctx);

        return mPhoneInfo;
    }

    /**
     * 생성자
     * @param ctx Context
     */
    public BzPhoneInfoInvestigator(Context ctx) {
        mContext = ctx;
        mKey = null;
        mLineNumber = null;
        mDeviceId = null;
    }

    /**
     * device Code (대부분 IMEI) 의 MD5 값을 리턴 (IMEI값을 얻을 수 없는 경우 ANDROID_ID 값 사용)
     * @return String 데이터
     */
    public String getDeviceCode() {
        TelephonyManager telManager = (TelephonyManager)mContext.getSystemService (Context.TELEPHONY_SERVICE);
        mDeviceId = telManager.getDeviceId ();

        if (mDeviceId == null) {
            // device 식별자 값이 조회되지 않으면 ANDROID_ID 를 사용한다.
            mDeviceId= Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // When neither id is available, "None" is returned as is, not hashed, so callers get a
            // 4-character value instead of 32 hex digits.
            if(mDeviceId == null){
                return "None";
            }
        }
        return getMd5 (mDeviceId);
    }

    public String getDeviceCodeAES() {
        TelephonyManager telManager = (TelephonyManager)mContext.getSystemService (Context.TELEPHONY_SERVICE);
        String deviceId = telManager.getDeviceId ();
        String code = "";
        // Without a telephony id, the Wi-Fi MAC is used instead, prefixed with "wf" and stripped
        // of colons, so six colon-separated pairs become "wf" plus twelve hex digits.
        if (deviceId == null) {
            WifiManager manager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = manager.getConnectionInfo();
            String MACAddress = "wf" + wifiInfo.getMacAddress();
            MACAddress = MACAddress.replace(":", "");
            // Any failure in encryption is swallowed, and the method returns the empty string.
            try {
                code = getAES(MACAddress);
            } catch (Exception e) { }

        }else{
            try {
                code = getAES(deviceId);
            } catch (Exception e) { }
        }
        return code;
    }

    /**
     * 전화번호의 MD5 값을 리턴
     * @return String 데이터
     */
    public String getPhoneID() {
        TelephonyManager telManager = (TelephonyManager)mContext.getSystemService (Context.TELEPHONY_SERVICE);
        mLineNumber = telManager.getLine1Number ();

        // A missing line number gives "None", unhashed.
        if (mLineNumber == null) {
            return "None";
        }
        return getMd5 (mLineNumber);
    }

    public String getMd5(String input) {
        try {
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance ("MD5");
            //Update input string in message digest
            digest.update (input.getBytes ());
            //Converts message digest value in base 16 (hex)
            byte[] messageDigest = digest.digest();
            // BigInteger drops leading zero digits, so the loop pads back to 32; a digest starting
            // with byte 0x0a prints as 31 characters and becomes "0a...".
            BigInteger bigInt = new BigInteger (1, messageDigest);
            String hashtext = bigInt.toString (16);
            while (hashtext.length () < 32) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace ();
        }
        return null;
    }

    /**
     * OS 버전을 리턴
     * @return String 값을 리턴 (예)  Android 19
     */
    public String getOS() {
        String result = "Android " + Build.VERSION.SDK_INT;
        return result;
    }

    public int getOSInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 기기 명 모델명을 리턴
     * @return String 데이터
     */
    public String getDeviceType() {
        String result = Build.MODEL;
        return result;
    }

    /**
     * 패키지 이름을 리턴
     * @return String 데이터
     */
    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * app version 값을 리턴
     * @return app 버전
     */
    public String getAppVersion(){
        // Stays "Unknown" only when the package lookup fails.
        String appVersion="Unknown";
        try{
            String packageName=mContext.getPackageName();
            PackageInfo packageInfo=mContext.getPackageManager().getPackageInfo(packageName, 0);
            //versionName
            appVersion=packageInfo.versionName;
        }catch(PackageManager.NameNotFoundException e){}

        return appVersion;
    }


    public boolean isGalaxySeries(){
        // These checks test Build.MODEL for a fixed, case-sensitive substring and re-read it on
        // each call.
        return getDeviceType().contains("SHW-M");
    }

    public boolean isGalaxyS(){
        return getDeviceType().contains("SHW-M110") || getDeviceType().contains("SHW-M130");
    }

    public boolean isGalaxyS2() {
        return getDeviceType().contains("SHW-M250");
    }

    public boolean isNexusS(){
        return getDeviceType().contains("Nexus S");
    }


    public boolean isVegaRacer(){
        return getDeviceType().contains("IM-A770");
    }

    public boolean isOptimus3D() {
        return getDeviceType().contains("LG-SU760");
    }
    /**
     * key 설정
     * @param key String 값
     */
    public void setKey(String key) {
        // A null key is ignored, and the previous key is kept.
        if(key!=null)
            mKey = key;
    }

    /**
     * Get key
     * @return String 값
     */
    public String getKey() {

        return mKey;
    }
    private String getAES(String msg) throws Exception{
        SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
        // PKCS5 padding rounds the input up to whole 16-byte blocks, so a 17-byte message encrypts
        // to 32 bytes, i.e. 64 hex characters.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(msg.getBytes());
        return byteArrayToHex(encrypted);

    }
    private String byteArrayToHex(byte[] ba){
        if(ba ==null || ba.length==0){return null; }
        StringBuilder sb = new StringBuilder(ba.length*2);
        for(int x=0; x < ba.length; x++){
            // Masking with 0xf drops the sign bits of the shift: byte 0xA3 (-93) >> 4 is -6, and
            // -6 & 0xf is 10, so with the low nibble 3 it gives "a3".
            sb.append(HEX_CODE[(ba[x]>>4)&0xf]);
            sb.append(HEX_CODE[ba[x]&0xf]);

        }
        return sb.toString();
    }

}
