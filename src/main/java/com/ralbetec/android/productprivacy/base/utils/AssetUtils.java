/*
 * Reads a text asset into a list of lines through the application context's AssetManager. An
 * optional inclusive, 1-based line window and an optional charset can be given. Invalid arguments
 * and IOExceptions come back as null instead of thrown exceptions.
 */
package com.ralbetec.android.productprivacy.base.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {

    /**
     * True for null, empty or all-whitespace text.
     */
    private static boolean isBlank(String str){
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    public static List<String> readAssetLines(String path){
        // A window from 0 to MAX_VALUE keeps every line, and a null charset means the platform
        // default.
        return readAssetLinesRange(path,0, Integer.MAX_VALUE,null);
    }
    public static List<String> readAssetLinesRange(String path , int beginLine , int endLine ,String charSet){
        // begin > end, a blank path or an IOException returns null. A window past the last line
        // returns an empty list.
        if(beginLine>endLine){
            return null;
        }
        if(isBlank(path)){
            return null;
        }
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // A path shorter than 22 characters makes substring throw StringIndexOutOfBoundsException,
        // which the IOException catch does not handle.
        try {
            // 跳过路径前 22 个字符的前缀（如 file:///android_asset/），得到 assets 内的相对路径
            inputStream = AppUtils.getContext().getResources().getAssets().open(path.substring(22));
            ArrayList<String> list = new ArrayList<>();
            int countLine = 1;

            if(isBlank(charSet)){
                inputStreamReader = new InputStreamReader(inputStream);
            }else{
                inputStreamReader = new InputStreamReader(inputStream,charSet);
            }

            bufferedReader = new BufferedReader(inputStreamReader);
            String result;
            while ( (result=bufferedReader.readLine()) != null && countLine <= endLine ){
                if(countLine>=beginLine&&countLine<=endLine){
                    list.add(result);
                }
                countLine++;
            }
            return list;
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }finally {
            try {
                // All three objects are closed whether or not reading succeeded.
                if(inputStream != null){
                    inputStream.close();
                }
                if(inputStreamReader != null){
                    inputStreamReader.close();
                }
                if(bufferedReader != null){
                    bufferedReader.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
