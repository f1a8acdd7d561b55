package com.nordetor.dmgzyy.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Abstract and made only of static methods, so it is used without creating an instance.
 */
public abstract class AppUtils {

    /**
     * An activity counts as alive only when it is non-null, not finishing and not yet destroyed;
     * the checks run in that order, so a null activity never reaches the instance calls.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * Builds one hex digit per present build field: the field's length modulo 16. A BOARD of
     * length 18, for example, gives 18 % 16 = 2, so "2". The result is usually ten characters and
     * shorter only when some fields are null.
     */
    public static String getDeviceInfoCode(){
        String supportedABIsString = null;

        String[] abis = Build.SUPPORTED_ABIS;
        // The supported ABIs are joined with no separator, so only their total length affects the
        // digit that follows.
        StringBuilder sb = new StringBuilder();
        try {
            for (String s : abis) {
                sb.append(s);
            }
        }catch (Exception e){
            // A failure while joining drops the ABI digit entirely instead of adding a partial
            // length.
            sb = null;
        }
        if(sb!=null){
            supportedABIsString = sb.toString();
        }

        String info="";
        if(android.os.Build.BOARD!=null) {
            info+=Integer.toHexString(android.os.Build.BOARD.length()%16);
        }
        if(android.os.Build.BRAND!=null) {
            info+=Integer.toHexString(android.os.Build.BRAND.length()%16);
        }
        if(supportedABIsString!=null) {
            info+=Integer.toHexString(supportedABIsString.length()%16);
        }
        if(android.os.Build.DEVICE!=null) {
            info+=Integer.toHexString(android.os.Build.DEVICE.length()%16);
        }
        if(android.os.Build.MANUFACTURER!=null) {
            info+=Integer.toHexString(android.os.Build.MANUFACTURER.length()%16);
        }
        if(android.os.Build.MODEL!=null) {
            info+=Integer.toHexString(android.os.Build.MODEL.length()%16);
        }
        if(android.os.Build.PRODUCT!=null) {
            info+=Integer.toHexString(android.os.Build.PRODUCT.length()%16);
        }
        if(android.os.Build.DISPLAY!=null) {
            info+=Integer.toHexString(android.os.Build.DISPLAY.length()%16);
        }
        if(android.os.Build.ID!=null) {
            info+=Integer.toHexString(android.os.Build.ID.length()%16);
        }
        if(android.os.Build.FINGERPRINT!=null) {
            info+=Integer.toHexString(android.os.Build.FINGERPRINT.length()%16);
        }
        return info;
    }

    /**
     * The checks run from cheapest to costliest, and the first match returns true: the
     * configuration size class, then TV or watch UI mode, then the smallest width in dp, and last
     * a physical diagonal worked out from pixel density.
     */
    public static boolean isTablet(Context context) {
        if ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }

        //Android TV and watch count as tablets
        UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH) {
            return true;
        }


        // 600dp is the usual smallest-width boundary for tablet layouts; it catches devices whose
        // screenLayout size class reports below LARGE.
        if(context.getResources().getConfiguration().smallestScreenWidthDp >= 600){
            return true;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width and height in inches are pixels divided by dots per inch. For example, 1080/420 ≈
        // 2.57 and 2340/420 ≈ 5.57 give a diagonal of sqrt(6.61 + 31.04) ≈ 6.14, which is under 7,
        // so false.
        float x = displayMetrics.widthPixels / displayMetrics.xdpi;
        float y = displayMetrics.heightPixels / displayMetrics.ydpi;
        double screenInches = Math.sqrt(x * x + y * y);
        return screenInches >= 7.0;
    }


    /**
     * Each character is independently either a lowercase letter a–z (ASCII 97 plus 0..25) or a
     * digit 0–9, each with a 50% chance, so letters are on average rarer per symbol than digits. A
     * length of zero or less returns an empty string.
     */
    public static String randomString(int length) {
        StringBuilder str=new StringBuilder();
        Random random=new Random();
        for(int i=0;i<length;i++){
            int a = random.nextInt(2)%2;
            if (a == 0) {
                int asciiNum = 97 + random.nextInt(26);
                str.append((char) asciiNum);
            } else {
                int digit = random.nextInt(10);
                str.append(digit);
            }
        }
        return str.toString();
    }

    /**
     * Returns a value in [min, max): max itself is excluded because nextInt's bound is exclusive.
     * An empty or inverted range returns 0, which can lie outside [min, max); for example,
     * randomInt(5, 5) is 0.
     */
    public static int randomInt(int min, int max) {
        if  (max <= min) {
            return 0;
        }
        Random random = new Random();
        int num = (random.nextInt(max - min) + min);
        return num;
    }

    /**
     * Returns null for a null or empty name, for a package that is not installed, or when no
     * PackageInfo comes back; otherwise it returns the signatures array as PackageManager reports
     * it.
     */
    public static Signature[] getPackageSignatures(Context context, String packageName) {
        if(null == packageName || packageName.length() == 0) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if(null != packageInfo) {
                return packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    /**
     * Produces '#'-separated fields in a fixed order, language#release#model#brand, for example
     * "en#10#M1#B1". An extra "#HarmonyOS" plus the display build id is appended only when
     * isHarmonyOs detects that system.
     */
    public static String getSystemInfo() {
        StringBuilder phoneInfo = new StringBuilder();

        phoneInfo.append(Locale.getDefault().getLanguage()).append("#");

        phoneInfo.append(Build.VERSION.RELEASE).append("#");

        phoneInfo.append(Build.MODEL).append("#");

        phoneInfo.append(Build.BRAND);

        if (isHarmonyOs()) {
            phoneInfo.append("#HarmonyOS").append(getDisplayVersion());
        }
        return phoneInfo.toString();
    }

    /**
     * Maps the lower-cased brand to a short code and returns "" for unknown or null brands. Some
     * brands share a code (two pairs both give "A" and "B"), so a code does not always identify a
     * single brand. The brand list matches getMarketKey's.
     */
    public static String getBrandCode(){
        if(android.os.Build.BRAND!=null){
            String brand=android.os.Build.BRAND.toLowerCase();
            if(brand.equals("huawei") || brand.equals("nova")){
                return "A";
            }else if(brand.equals("harmony")){
                return "A";
            }else if(brand.equals("honor")){
                return "L";
            }else if(brand.equals("xiaomi") || brand.equals("redmi")){
                return "D";
            }else if(brand.equals("oppo")){
                return "B";
            }else if(brand.equals("vivo")){
                return "C";
            }else if(brand.equals("meizu")){
                return "G";
            }else if(brand.equals("samsung")){
                return "I";
            }else if(brand.equals("letv") || brand.equals("lemobile")){
                return "W";
            }else if(brand.equals("smartisan")){
                return "AA";
            }else if(brand.equals("sony")){
                return "Q";
            }else if(brand.equals("oneplus")){
                return "B";
            }else if(brand.equals("realme")){
                return "S";
            }else if(brand.equals("lenovo")){
                return "T";
            }else if(brand.equals("lg")){
                return "AB";
            }else if(brand.equals("htc")){
                return "AC";
            }else if(brand.equals("zte")){
                return "U";
            }else if(brand.equals("coolpad")){
                return "AD";
            }else{
                return "";
            }
        }else{
            return "";
        }
    }


    /**
     * Produces the key that gotoAppDetail and rateApp branch on; any brand outside the list, or a
     * null BRAND, yields "".
     */
    public static String getMarketKey() {
        String marketKey = "";
        if (android.os.Build.BRAND != null) {
            String brand = android.os.Build.BRAND.toLowerCase();
            if (brand.equals("huawei") || brand.equals("nova")) {
                marketKey = "isHuawei";
            } else if (brand.equals("harmony")) {
                marketKey = "isHarmony";
            } else if (brand.equals("honor")) {
                marketKey = "isHonor";
            } else if (brand.equals("xiaomi") || brand.equals("redmi")) {
                marketKey = "isXiaomi";
            } else if (brand.equals("oppo")) {
                marketKey = "isOppo";
            } else if (brand.equals("vivo")) {
                marketKey = "isVivo";
            } else if (brand.equals("meizu")) {
                marketKey = "isMeizu";
            } else if (brand.equals("samsung")) {
                marketKey = "isSamsung";
            } else if (brand.equals("letv") || brand.equals("lemobile")) {
                marketKey = "isLetv";
            } else if (brand.equals("smartisan")) {
                marketKey = "isChuizi";
            } else if (brand.equals("sony")) {
                marketKey = "isSony";
            } else if (brand.equals("oneplus")) {
                marketKey = "isOnePlus";
            } else if (brand.equals("realme")) {
                marketKey = "isRealme";
            } else if (brand.equals("lenovo")) {
                marketKey = "isLenovo";
            } else if (brand.equals("lg")) {
                marketKey = "isLg";
            } else if (brand.equals("htc")) {
                marketKey = "isHtc";
            } else if (brand.equals("zte")) {
                marketKey = "isZte";
            } else if (brand.equals("coolpad")) {
                marketKey = "isCoolpad";
            } else {
                marketKey = "";
            }
        }
        return marketKey;
    }

    public static void gotoAppDetail(Context context, String packageName,
                                     int supportHuawei, int supportOppo,
                                     int supportVivo, int supportXiaomi, int supportHonor) {
        String key = AppUtils.getMarketKey();
        // This intent has no FLAG_ACTIVITY_NEW_TASK, unlike the other branches, so it depends on
        // the context being able to start activities on its own task.
        if ((key.equals("isHuawei")||key.equals("isHarmony")) && supportHuawei > 0) {
            try {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", packageName);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                Toast.makeText(context, "华为应用市场暂未上架，或您的手机没有安装华为应用市场", Toast.LENGTH_SHORT).show();
                Log.d("gotoAppDetail", "NO Huawei Market", e);
            }
        } else if (key.equals("isHonor") && supportHonor > 0) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.hihonor.appmarket");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(!context.getPackageManager().queryIntentActivities(
                        intent,PackageManager.MATCH_DEFAULT_ONLY).isEmpty()){
                    context.startActivity(intent);
                } else {
                    uri=Uri.parse("honormarket://details?id=" + packageName);
                    intent=new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            } catch (Exception e) {
                Toast.makeText(context, "荣耀应用市场暂未上架，或您的手机没有安装荣耀应用市场", Toast.LENGTH_SHORT).show();
                Log.d("gotoAppDetail", "NO Honor Market", e);
            }
        } else if ((key.equals("isOppo")||key.equals("isOnePlus")||key.equals("isRealme")) && supportOppo > 0) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.oppo.market");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(!context.getPackageManager().queryIntentActivities(
                        intent,PackageManager.MATCH_DEFAULT_ONLY).isEmpty()){
                    context.startActivity(intent);
                } else {
                    // The same intent is retried against a second store package; if that is also
                    // missing, startActivity throws and the catch falls through to the generic
                    // intent.
                    intent.setPackage("com.heytap.market");
                    context.startActivity(intent);
                }
                return;
            } catch (Exception e) {
                Toast.makeText(context, "OPPO应用市场暂未上架，或您的手机没有安装OPPO应用市场", Toast.LENGTH_SHORT).show();
                Log.d("gotoAppDetail", "NO OPPO Market", e);
            }
        } else if (key.equals("isVivo") && supportVivo > 0) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.bbk.appstore");
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                Toast.makeText(context, "vivo应用市场暂未上架，或您的手机没有安装Vivo应用市场", Toast.LENGTH_SHORT).show();
                Log.d("gotoAppDetail", "NO vivo Market", e);
            }
        } else if (key.equals("isXiaomi") && supportXiaomi > 0) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.xiaomi.market");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(!context.getPackageManager().queryIntentActivities(
                        intent,PackageManager.MATCH_DEFAULT_ONLY).isEmpty()){
                    context.startActivity(intent);
                } else {
                    // The fallback opens the store's comments page through its own scheme, with
                    // the BROWSABLE category and the store package set.
                    uri=Uri.parse("mimarket://comments?id="+packageName);
                    intent=new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setPackage("com.xiaomi.market");
                    context.startActivity(intent);
                }
                return;
            } catch (Exception e) {
                Toast.makeText(context, "小米应用市场暂未上架，或您的手机没有安装小米应用市场", Toast.LENGTH_SHORT).show();
                Log.d("gotoAppDetail", "NO Mi Market", e);
            }
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "应用市场暂未上架，或您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            Log.d("gotoAppDetail", "NO Android Market", e);
        }
    }

    /**
     * Opens a rating or detail page for this app's fixed package id in the store chosen by
     * getMarketKey. Unlike gotoAppDetail it has no support flags, and a failed vendor branch only
     * shows a toast and does not fall back to the generic intent.
     */
    public static void rateApp(Activity activity) {
        String key = AppUtils.getMarketKey();
        if (key.equals("isHuawei")||key.equals("isHarmony")) {
            try {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", "com.nordetor.dmgzyy");
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast("您的手机没有安装华为应用市场");
                e.printStackTrace();
            }
        } else if (key.equals("isHonor")) {
            try {
                Uri uri = Uri.parse("honormarket://details?id=com.nordetor.dmgzyy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast("您的手机没有安装荣耀应用市场");
                e.printStackTrace();
            }
        } else if (key.equals("isOppo")||key.equals("isOnePlus")||key.equals("isRealme")) {
            // getVersionCode returns -1 when the store is not installed, so the >= 84000 test also
            // screens out a missing store.
            final long version = AppUtils.getVersionCode(activity, "com.heytap.market");
            if (version >= 84000) {
                AppUtils.launchViewIntent(activity,Uri.parse("oaps://mk/developer/comment?pkg=com.nordetor.dmgzyy"),"com.heytap.market");
            }
            if (AppUtils.getVersionCode(activity, "com.oppo.market") >= 84000) {
                AppUtils.launchViewIntent(activity,Uri.parse("oaps://mk/developer/comment?pkg=com.nordetor.dmgzyy"),"com.oppo.market");
            } else {
                try {
                    Uri uri = Uri.parse("market://details?id=com.nordetor.dmgzyy");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
            }
        } else if (key.equals("isVivo")) {
            try {
                Uri uri = Uri.parse("market://details?id=com.nordetor.dmgzyy&th_name=need_comment");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.bbk.appstore");
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast("您的手机没有安装Vivo应用市场");
                e.printStackTrace();
            }
        } else if (key.equals("isXiaomi")) {
            try {
                Uri uri = Uri.parse("mimarket://comments?id=com.nordetor.dmgzyy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setPackage("com.xiaomi.market");
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast("您的手机没有安装小米应用市场");
                e.printStackTrace();
            }
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=com.nordetor.dmgzyy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast("您的手机没有安装Android应用市场");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the installed package's version code, or -1 when the package is not found or no
     * PackageInfo comes back. From Android P the full long code is read; earlier versions only
     * offer the int field.
     */
    public static long getVersionCode(final Context context, final String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            if (pi != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return pi.getLongVersionCode();
                }
                return pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return -1L;
    }

    /**
     * Returns true once startActivity returns without throwing. On any exception it shows a fixed
     * toast and returns false, whatever pkg was passed.
     */
    public static boolean launchViewIntent(Activity context, Uri uri, String pkg) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(pkg);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.showToast("您的手机没有安装Oppo应用市场");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps raw PCM bytes in a 44-byte WAV header and writes the result to wavPath. It returns
     * false on a missing source file, a header error, an undeletable existing target, an I/O
     * error, or a failed PCM deletion.
     */
    public static boolean pcmToWav(String pcmPath, String wavPath, boolean deletePcmFile) {

        final int BUFFER_SIZE = 4096;

        File pcmFile = new File(pcmPath);
        if (!pcmFile.exists()) {
            return false;
        }

        // The format is fixed as mono, 16-bit, 16 kHz; input recorded with any other layout gets a
        // header that does not describe it.
        int channels = 1;
        int bitNum = 16;
        long longSampleRate = 16000;

        // The file length is cast to int before use in 32-bit header fields.
        int totalAudioLen = (int) pcmFile.length(); // PCM audio data length in byte
        int totalDataLen = totalAudioLen + 36; // Length of PCM + 44 bytes header - 8 bytes

        WavHeader wavHeader = new WavHeader();

        wavHeader.riffSize = totalDataLen;
        wavHeader.fmtChunkSize = 16;
        wavHeader.bitsPerSample = (short) bitNum;
        wavHeader.audioFormat = (short) 1;
        wavHeader.numChannels = (short) channels;
        wavHeader.sampleRate = (int) longSampleRate;
        // blockAlign = 1 × 16 / 8 = 2 bytes per frame; byteRate = 16000 × 1 × 16 / 8 = 32000 bytes
        // per second.
        wavHeader.blockAlign = (short) (channels * bitNum / 8);
        wavHeader.byteRate = (int) (longSampleRate * channels * bitNum / 8);
        wavHeader.dataSize = totalAudioLen;

        byte[] headerBytes = null;
        try {
            headerBytes = wavHeader.toBytes();
        } catch (IOException e) {
            final String msg = e.getMessage();
            if (null != msg) {
                Log.e("PcmToWav", msg);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }
            return false;
        }

        // A canonical PCM WAV header is exactly 44 bytes; any other size means the header layout
        // is not the one the size arithmetic above assumes.
        if (headerBytes.length != 44) {
            return false;
        }


        File wavFile = new File(wavPath);

        // An existing target is removed first; if deletion fails the method stops without touching
        // it.
        if (wavFile.exists() && (false == wavFile.delete())) {
            return false;
        }

        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {

            // Write wav file header
            byte[] buffer = new byte[BUFFER_SIZE];
            outStream = new BufferedOutputStream(new FileOutputStream(wavPath));
            outStream.write(headerBytes, 0, headerBytes.length);

            // Write the pcm data
            inStream = new BufferedInputStream(new FileInputStream(pcmFile));
            int size = inStream.read(buffer);
            // Copies in 4096-byte chunks until read returns -1 at end of file, writing only the
            // bytes actually read.
            while (size != -1) {
                outStream.write(buffer, 0, size);
                size = inStream.read(buffer);
            }

            inStream.close();
            outStream.close();

        } catch (IOException e) {
            final String msg = e.getMessage();
            if (null != msg) {
                Log.e("PcmToWav", msg);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }
            return false;
        } finally {
            // Closes the streams on the exception path too; closeQuietly accepts the null stream
            // left when opening fails.
            closeQuietly(inStream);
            closeQuietly(outStream);
        }


        // The source is deleted only after the copy finished, so a failed conversion never loses
        // the PCM data.
        if (true == deletePcmFile && false == pcmFile.delete()) {
            return false;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
        Log.i("PcmToWav", "makePCMFileToWAVFile  success!" + df.format(new Date()));

        return true;
    }

    /**
     * Accepts null and swallows IOException, so cleanup in a finally block cannot replace the
     * original error or return value.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Looks up a system class by name through reflection and compares its reported OS brand to
     * "harmony" ignoring case. Any Throwable, including a missing class or method, yields false,
     * so ordinary devices return false without error.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // The class object is passed as the receiver; for a static method the receiver is
            // ignored.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * Sorts parameters by key through TreeMap, skips the "signal" key and empty values, and joins
     * the rest as "key=value&". Null keys or values are not allowed. The signed string also gets
     * "appsignature=" plus the certificate MD5, but that pair is not added to the returned query.
     */
    public static String buildSignedQuery(Map<String, String> params, int signal) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        TreeMap<String, String> treeMapRequest = new TreeMap<String, String>(params);
        Set<Map.Entry<String, String>> _es = treeMapRequest.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : _es) {
            String key = entry.getKey();
            String val = entry.getValue();
            // The signature parameter is left out because it cannot sign itself.
            if (key.equals("signal")) {
                continue;
            }
            if (!val.equals("")) {
                sb.append(key).append("=").append(val).append("&");
            }
        }
        String query = sb.toString();
        // Example: {b=2, a=1, c=""} gives sb "a=1&b=2&", and the HMAC input is
        // "a=1&b=2&appsignature=<md5>".
        query += "appsignature=" + AppUtils.getAppSignatureMd5();
        // With signal 1 the caller gets a full query string with a URL-encoded signature; any
        // other value returns only the plain Base64 signature.
        if (signal == 1) {
            return "?" + sb.toString()
                    + "&signal=" + AppUtils.hmacSha1Base64(query, MyApplication.secretKey, signal);

        }
        return AppUtils.hmacSha1Base64(query, MyApplication.secretKey, signal);

    }

    /**
     * Returns the lowercase hex MD5 of the first signing certificate of this app's own package.
     * Any exception inside the try gives "", including a null signatures array from
     * getPackageSignatures.
     */
    public static String getAppSignatureMd5() {
        MessageDigest md5 = null;
        Context context = MyApplication.getInstance().getApplicationContext();
        Signature[] signatures = getPackageSignatures(context, "com.nordetor.dmgzyy");
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(signatures[0].toByteArray());
            return bytesToHex(md5.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Computes HMAC-SHA1 over the UTF-8 bytes of str, keyed with the UTF-8 bytes of key. The
     * 20-byte result encodes to 28 Base64 characters.
     */
    public static String hmacSha1Base64(String str, String key, int signal) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] data = key.getBytes(StandardCharsets.UTF_8);
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKeySpec secretKey = new SecretKeySpec(data, "HmacSHA1");
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance("HmacSHA1");
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = str.getBytes(StandardCharsets.UTF_8);
        // 完成 Mac 操作
        byte[] text1 = mac.doFinal(text);
        if (signal == 1) {
            // Base64.DEFAULT inserts line breaks, so CR and LF are stripped; URL-encoding then
            // escapes '+', '/' and '=' so the value survives as a query parameter.
            String goodsStr = Base64.encodeToString(text1, Base64.DEFAULT).replaceAll("[\r\n]", "");
            String goodsEnStr = URLEncoder.encode(goodsStr, "UTF-8");//URLEncoder: 将字符串里的非字母数字字符进行编码

            return goodsEnStr;
        }
        return Base64.encodeToString(text1, Base64.DEFAULT).replaceAll("[\r\n]", "");
    }

    // SHA-1 of the string, as upper-case hex
    public static String sha1Hex(String str) {
        byte[] digest;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset, so the digest depends on that charset
            // for non-ASCII input. A missing algorithm gives "".
            sha1.update(str.getBytes());
            digest = sha1.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        if (digest != null) {
            return bytesToUpperHex(digest);
        }
        return "";
    }

    /**
     * Each byte is masked with 0xff so negative bytes give two digits, padded to two, then
     * everything is upper-cased. For example, {-1, 10} becomes "ff", "0a", then "FF0A".
     */
    public static String bytesToUpperHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String temp = Integer.toHexString(b & 0xff);
            if (temp.length() == 1) {
                sb.append("0");
                sb.append(temp);
            } else {
                sb.append(temp);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Same two-digit padding as bytesToUpperHex but lowercase; a null array returns null instead
     * of "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String temp = Integer.toString(bytes[i] & 0xff, 16);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    //获取uuid
    public static String getDeviceUuid(Context context) {
        // A UUID is built from two 32-bit hashes: one of getDeviceInfoCode and one of a
        // device-specific string. The same inputs always give the same UUID.
        final String PSEUDO_ID = getDeviceInfoCode();

        String uniqueID = "";
        // Only below Android O does it read Build.SERIAL through reflection and prefix the wlan0
        // MAC when one is found. From O onward the second part is always the fixed fallback, so
        // the UUID then varies only with the build-field code.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
            String SERIAL = "serial";
            try {
                final Field SERIAL_FIELD = Build.class.getField("SERIAL");
                Object serialObj = SERIAL_FIELD.get(null);
                if(serialObj!=null){
                    SERIAL = serialObj.toString();
                }else{
                    // A null serial and a reflection failure both end in fixed strings, so the
                    // code always has something to hash.
                    SERIAL = "kaouyu";
                }
            } catch (Exception e) {
            }
            uniqueID=SERIAL;
            String mac=getWlanMacAddress();
            if(!TextUtils.isEmpty(mac)){
                uniqueID=mac+uniqueID;
            }
        }else{
            uniqueID="";
        }

        String pseudoId = PSEUDO_ID;
        if(TextUtils.isEmpty(pseudoId)){
            pseudoId="PsuedoID";
        }
        if(TextUtils.isEmpty(uniqueID)){
            uniqueID="kaouyu";
        }

        // The int hashes widen to long with sign extension, so a negative hash fills the upper 32
        // bits of that half with ones.
        UUID uuid=new UUID(pseudoId.hashCode(),uniqueID.hashCode());
        return uuid.toString();
    }

    /**
     * Both dates are compared at midnight: today is formatted and re-parsed to drop the time of
     * day. before is strict, so today's own date returns false; an unparseable string also returns
     * false. DateFormat.parse reads from the start of the string and ignores trailing text.
     */
    public static boolean isDateBeforeToday(String startDate){
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        boolean flag = false;
        try {
            Date startDateObj = df.parse(startDate);
            String today = df.format(new Date());
            flag = startDateObj.before(df.parse(today));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns the colon-separated lowercase hex hardware address of the interface named wlan0, for
     * example "02:0a:...". It returns null if that interface is absent, has no hardware address,
     * or enumeration throws SocketException.
     */
    public static String getWlanMacAddress() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                if(networkInterface.getName().equals("wlan0")){
                    byte[] by = networkInterface.getHardwareAddress();
                    if (by == null) {
                        break;
                    }
                    StringBuilder buffer = new StringBuilder();
                    // The first byte is written without a leading colon, and each later byte is
                    // preceded by one; single hex digits are zero-padded.
                    String str2 = Integer.toHexString(by[0] & 0xFF);
                    if (str2.length() == 1) {
                        buffer.append('0');
                    }
                    buffer.append(str2);
                    for (int b = 1; b < by.length; b++) {
                        buffer.append(':');
                        str2 = Integer.toHexString(by[b] & 0xFF);
                        if (str2.length() == 1) {
                            buffer.append('0');
                        }
                        buffer.append(str2);
                    }
                    macSerial = buffer.toString();
                    break;
                }
            }
        } catch (SocketException ex) {
        }
        return macSerial;
    }
}
