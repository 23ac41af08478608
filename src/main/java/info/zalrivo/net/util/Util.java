/*
 * Static helpers for reading text assets through App's context, picking a random int in a range,
 * and computing a two-decimal ratio. The asset readers either join all lines or keep each line
 * separately. On a read error they return whatever was gathered so far, which is empty if the file
 * could not be opened.
 */
package info.zalrivo.net.util;

import android.content.res.AssetManager;

import info.zalrivo.net.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

public class Util {

    /*
     * 从assets文件夹读取文件中的字符串数据
     * */
    public static String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = App.getContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // readLine strips line terminators, so lines are joined with no separator; for
            // example, lines "{" and "}" give "{}".
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // After an IOException, the content read up to that point is still returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 获取minInt-maxInt范围的随机数
     */
    public static int getRandomInt(int minInt, int maxInt) {
        Random random = new Random();
        // nextInt(n) gives 0 to n-1, so the result lies in [minInt, maxInt); for example, (3, 7)
        // yields 3 to 6. maxInt must be greater than minInt, because nextInt rejects a bound of
        // zero or less.
        return random.nextInt(maxInt - minInt) + minInt;
    }

    public static double getScore(double currentScore, double fullScore) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than its binary expansion.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(currentScore));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(fullScore));
        // The result is rounded half up to two decimals, so 7 of 9 gives 0.78; a fullScore of 0
        // makes divide throw ArithmeticException.
        return bigDecimal1.divide(bigDecimal2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     *  从 assets 目录下读取某个文件转为 String 字符串
     *
     */
    public static String getStringFromAssets(String filePath) {
        StringBuffer sbBuffer = new StringBuffer();
        // Same joining as getJson, but any Exception, not only IOException, leaves a partial
        // result.
        try (InputStreamReader reader = new InputStreamReader(App.getContext().getAssets().open(filePath));//filePath为assets中文件的路径
             BufferedReader bfReader = new BufferedReader(reader)) {
            String line = "";
            while ((line = bfReader.readLine()) != null) {
                sbBuffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbBuffer.toString();
    }

    /**
     *  从 assets 目录下读取某个文件转为 ArrayList<String> 集合
     *
     */
    public static  ArrayList<String> getStringListFromAssets(String filePath) {
        ArrayList<String> sbBuffer = new ArrayList<>();
        // Each line becomes one entry without its terminator, and empty lines are kept as empty
        // strings.
        try (InputStreamReader reader = new InputStreamReader(App.getContext().getAssets().open(filePath));//filePath为assets中文件的路径
             BufferedReader bfReader = new BufferedReader(reader)) {
            String line = "";
            while ((line = bfReader.readLine()) != null) {
                sbBuffer.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbBuffer;
    }
}
