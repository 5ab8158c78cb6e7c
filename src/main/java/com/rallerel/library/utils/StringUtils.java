/*
 * Static string helpers for an Android app: lenient number parsing that gives zero on failure,
 * emptiness and format checks, and display formatting of times, percentages, prices and phone
 * numbers. It also holds small HTML and JSON helpers and a pair of coordinate conversions. The
 * methods stand alone; several reuse isEmpty and isNum, and the JSON lookup is handed to the
 * JsonUtils singleton.
 */
package com.rallerel.library.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.rallerel.library.http.Config;
import com.rallerel.library.utils.json.JsonUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Include:
 * 字符串格式化
 *
 */

public class StringUtils {
    /**
     * 解析double
     */
    public static double parseDouble(String doubleStr){
        // Any failure, including null input or text such as "1.2.3", leaves the zero default;
        // parseLong and parseFloat behave the same way.
        double d = 0;
        try{
            d = Double.parseDouble(doubleStr);
        }catch (Exception e){}

        return d;
    }

    /**
     * 解析long
     */
    public static long parseLong(String longStr){
        long l = 0l;
        try{
            l = Long.parseLong(longStr);
        }catch (Exception e){}

        return l;
    }

    /**
     * 解析float
     */
    public static float parseFloat(String floatStr){
        float f = 0;
        try{
            f = Float.parseFloat(floatStr);
        }catch (Exception e){}

        return f;
    }
    /**
     * 解析int
     */
    public static int parseInt(String intStr){
        int i = 0;
        try{
            // Empty input short-circuits to 0; a value outside the int range, such as
            // "3000000000", throws and also gives 0.
            i = TextUtils.isEmpty(intStr) ? 0 : Integer.parseInt(intStr);
        }catch (Exception e){}

        return i;
    }

    /**
     * 空/空串/"null"/null 判断
     * @return true: 为空 , false: 不为空
     */
    public static boolean isEmpty(String... msgs){
        // No arguments counts as empty, and with several arguments one empty item is enough. The
        // "null" check ignores case, so "NULL" is empty too.
        if (msgs == null || msgs.length == 0) return true;
        for (String item : msgs){
            if (item == null || "".equals(item) || "null".equals(item.toLowerCase()))
                return true;
        }
        return false;
    }


    /**
     * 去除两边空格
     */
    public static String trim(String object){
        // The literal text "null" also gives an empty string.
        return isEmpty(object) ? "" : object.trim();
    }

    /**
     * 邮箱验证
     * @return true : 通过
     */
    public static boolean checkEmail(String str){
        try {
            // A null argument throws inside the try and returns false.
            return Pattern.compile("^([a-z0-9A-Z][-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
                    .matcher(str).matches();
        }catch (Exception e){}
        return false;
    }


    /**
     * 手机号验证
     * @return true:通过验证，手机号码有效
     */
    public static boolean isMobileNO(String str){
        // Digits and length 11 are checked first; the pattern then needs a leading 1 followed by 3
        // to 9, so "13800000000" passes and "12800000000" fails.
        if (!isNum(str))
            return false;
        if (str.length() != 11)
            return false;

        try{
            return Pattern.compile("^((1[3-9]))\\d{9}$").matcher(str).matches();
        }catch (Exception e){}
        return false;
    }

    /**
     * 获取strings下的字符串集
     */
    public static String[] getStringFormArrays(Context context, int stringsXmlId){
        return context.getResources().getStringArray(stringsXmlId);
    }

    /**
     * 验证是否是0~9的数字
     * @return true:是数字
     */
    public static boolean isNum(String str){
        // Allows one leading + or - followed by digits; isEmpty runs first, so "" and "null" are
        // rejected.
        Pattern p = Pattern.compile("^[-\\+]?[\\d]*$");
        return  !isEmpty(str) && p.matcher(str).matches();
    }


    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // Each byte is masked to 0..255 and written without zero padding, so 0x0A becomes "a"
            // and 0x1F becomes "1f".
            sb.append(Integer.toHexString(aB & 0xFF));
        }
        return sb.toString();
    }


    /**
     * 截取字符串中flag后的所有字符
     * 如：   http://xxx.xx/aaa.rar  ---->  .rar
     */
    public static String subFilePostfix(String str){
        int flag = str.lastIndexOf(".");
        return flag != -1 ? str.substring(flag) : "";
    }



    /**
     * 获取默认的提示消息
     * @param reason 原始文字
     * @param defaultMsg 默认提示消息
     */
    public static String getDefaultMsg(String reason, String defaultMsg){
        return isEmpty(reason) ? defaultMsg : reason;
    }

    /**
     * 判断当前是否是 .0 格式，如：3.0      是：返回3      否：返回原来的
     */
    public static String float2num(String number){
        if (!TextUtils.isEmpty(number) && number.contains(".")){
            // Only a two-part numeric split is changed: "3.0" becomes "3" while "3.50" stays; "3."
            // splits into one part and is returned as is.
            String[] numbers = number.split("\\.");
            if (numbers != null && numbers.length == 2){
                if (isNum(numbers[0]) && isNum(numbers[1])){
                    number = numbers[0] + ((Integer.parseInt(numbers[1]) > 0 ? "."+numbers[1] : ""));
                }
            }
        }
        return number;
    }

    public static Class string2Class(String str){
        try{
            return  Class.forName(str);
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算百分比
     */
    public static String countPercent(int num1, int num2){
        return countPercent(num1 ,num2, 2);
    }

    /**
     * 计算百分比
     * @return eg: 33.3%
     */
    public static String countPercent(int num1, int num2, int digits){
        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(digits);
        // A zero divisor gives "0%". With 2 digits, 1 of 3 is 33.333..., formatted as "33.33%";
        // the decimal separator follows the default locale.
        return fmt.format(num2 == 0 ? 0 : (float) num1 / num2 * 100) + "%";
    }

    /**
     * 计算结果
     * @param num  eg: 数量
     * @param price eg: 单价
     * @return eg: num * price
     */
    public static float calculatePrice(int num , float price){
        return calculatePrice(num , price , 2);
    }

    /**
     * 计算结果
     * @param num  eg: 数量
     * @param price eg: 单价
     * @return eg: num * price
     */
    public static float calculatePrice(int num , float price , int digits){
        // The float price is widened to double first, so 1.1f enters as about 1.10000002; times 3,
        // rounded half-up to 2 places, this is 3.30, returned as 3.3f.
        return (float) new BigDecimal((double) num)
                .multiply(new BigDecimal((double) price)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 根据 year, month, day  获取 yyyy-MM-dd
     * @param month  PS：自带的month从0～11 ，所以在采用这个参数的时候需要month+1
     * @return  yyyy-MM-dd
     */
    public static String getTimes(int year, int month, int day){
        StringBuilder builder = new StringBuilder();
        // month is zero-based: 0 gives "01", 8 gives "09" and 9 gives "10"; day is padded the same
        // way, so 5 becomes "05".
        builder.append(year).append("-").
                append(month > 8 ? month + 1 : ("0" + (month + 1))).append("-").
                append(day > 9 ? day : ("0" + day));
        return builder.toString();
    }

    /**
     * 根据 hour, minute 获取 hh:mm
     * @return  hh:mm
     */
    public static String getTimeHM(int hour, int minute){
        // Values below 10 get a leading zero, so 7 and 5 give "07:05".
        return (hour > 9 ? hour : ("0" + hour)) + ":" + (minute > 9 ? minute : ("0" + minute));
    }

    /**
     * 去除字符串中的特殊符号
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // The character class holds a set of ASCII and full-width punctuation marks; letters,
        // digits and spaces are kept, and the result is trimmed.
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();

    }

    /**
     * 高德坐标转百度
     * @param gg_lon 高德经度
     * @param gg_lat 高德纬度
     * @return double数组{ 百度经度, 百度纬度}
     */
    public static double[] gaoDeToBaiDu(double gg_lon, double gg_lat) {
        double[] bd_lat_lon = new double[2];
        // PI here is the scaled constant π·3000/180, used as the frequency of the small sine and
        // cosine corrections.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        // The point is treated in polar form: the radius and angle get small corrections that
        // depend on latitude and longitude, then fixed offsets are added to the result.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    /**
     * 百度坐标转高德
     * @param bd_lon 百度经度
     * @param bd_lat 百度纬度
     * @return double数组{ 高德经度, 高德纬度}
     */
    public static double[] baiDuToGaoDe(double bd_lon, double bd_lat) {
        double[] gg_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Reverses gaoDeToBaiDu by removing the fixed offsets first, then subtracting the radius
        // and angle corrections.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gg_lat_lon[0] = z * Math.cos(theta);
        gg_lat_lon[1] = z * Math.sin(theta);
        return gg_lat_lon;
    }

    /**
     * 电话号码中间位数4为了*展示
     * @param phone 原号码
     * @return 如果能改，中间四位为*的号码，不能的话，原号码
     */
    public static String delTel(String phone){
        // Keeps the first three and last four characters, so "12345678901" becomes "123****8901";
        // with 4 to 6 characters the kept parts overlap, and shorter input comes back unchanged.
        return !TextUtils.isEmpty(phone) && phone.length() >= 4 ? phone.substring(0, 3) + "****"+phone.substring(phone.length()-4) : phone;
    }

    /**
     * 根据key获取这个key对应的值
     * 此情况判定为json key 对应的字段应该为 String
     * @param jsonData 原始json数据
     * @param key 需要查找的key
     * @return 如果能查到，则是对应的值，否则为：空字符
     */
    public static String getJsonString(String jsonData , String key){
        return getJsonString(jsonData ,key ,"");
    }

    /**
     * 根据key获取这个key对应的值
     * 此情况判定为json key 对应的字段应该为 String
     * @param jsonData 原始json数据
     * @param key 需要查找的key
     * @param defaultStr 默认值
     * @return 如果能查到，则是对应的值，否则为：原始默认值
     */
    public static String getJsonString(String jsonData , String key, String defaultStr){
        return JsonUtils.getInstance().getJsonString(jsonData ,key ,defaultStr);
    }


    public static String getHtmlData(String bodyHTML) {
        // The viewport meta fixes the page to device width with zoom off, and the style scales
        // images down to the container width.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }


    /**
     * 根据传入的字符串获取HTML
     */
    public static Spanned fromHtml(String source){
        return Html.fromHtml(source);
    }

    /**
     * 时间格式转日期
     */
    public static String time2YMD(String time){
        if (!TextUtils.isEmpty(time)){
            String[] times = time.split(" ");
            // Returns the text before the first space only when splitting on spaces gives more
            // than one part, so "a b" gives "a"; otherwise the input is returned as given.
            if (times !=null && times.length > 1 && !TextUtils.isEmpty(times[0])){
                return times[0];
            }
        }
        return time;
    }

    public static String getHttpPath(String imgPath) {
        // Anything starting with "http", which also covers "https", is left as is; other non-empty
        // paths get the configured base URL in front.
        if (!TextUtils.isEmpty(imgPath) && !imgPath.startsWith("http")){
            imgPath = Config.getBaseUrl() + imgPath;
        }
        return imgPath;
    }

    /**
     * 秒转时间
     * @return 12：50：59
     */
    public static String second2time(int time){
        String result = "";
        // Hours are not padded; minutes are padded only when hours are shown, and seconds only
        // when minutes are shown: 3725 gives "1:02:05", 65 gives "1:05" and 45 gives "45".
        if (time >= 3600) {
            result+=(time / 3600)+":";
        }
        if (time >= 60) {
            result+=(time >= 3600 && ((time / 60) % 60) < 10 ? "0" : "")+((time / 60) % 60)+":";
        }
        return result + (time >= 60 && time % 60 < 10 ? "0" : "") + (time % 60);
    }


    public static boolean isMp4(String url){
        // A case-insensitive suffix match against four video extensions, not only mp4.
        return !TextUtils.isEmpty(url) && (url.toLowerCase().endsWith(".mp4") ||
                url.toLowerCase().endsWith(".3gp") ||url.toLowerCase().endsWith(".rmvb")||
                url.toLowerCase().endsWith(".avi"));
    }
}
