/*
 * Builds analytics record rows whose fields are separated by SEPARATOR, and stores them in a log
 * file on the SD card or, if the card is unavailable, in phone memory. The public print methods
 * choose a storage root with SDCardUtils.isAvailable, make sure the log directory exists, and pass
 * the text to writeLogLine or writeLogContent. writeLogLine writes only into a file it has just
 * created, while writeLogContent also writes into a file that already exists. Each get*FirstLine
 * method returns a header row, and each get*Content method returns a data row in the same column
 * order. A data row is a timestamp, the ten device and app columns from getCommonContent, an event
 * code, a version string, the local IP, and then fields specific to the event.
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.log.MBILog;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogUtils {
    /**
     * Shared logger used by the writers to report success, failure and caught exceptions.
     */
    private static MBILog log = MBILog.getInstance();

    /**
     * Code point 1, a control character, used between every column. The device column joins
     * product and model with a space, so a printable separator such as a space would split that
     * value into two columns.
     */
    private static final char SEPARATOR = '\001';

    /**
     * 如果SD卡可用则写到SD卡，否则写到手机内存
     * @param logLine  传入的一行记录
     * @param logFileName 日志文件名称
     */

    public static boolean printLogLine(Context context, String logLine, String logFileName) {
        // Returns the chosen writer's result. It is false when the root path is empty, when the
        // file already exists (this path never writes into an existing file), or when the write
        // throws.
        return SDCardUtils.isAvailable() ?
                printLogLineToSD(context, logLine, logFileName) :
                printLogLineToME(context, logLine, logFileName);
    }

    /**
     * Same choice of storage as printLogLine, but the writer also writes when the file already
     * exists. For an existing file the result is true unless an exception is thrown.
     */
    public static boolean printLogContent(Context context, String logContent, String logFileName) {
        return SDCardUtils.isAvailable() ?
                printLogContentToSD(context, logContent, logFileName) :
                printLogContentToME(context, logContent, logFileName);

    }

    /**
     * 将SDK的一行记录写到SDcard
     *
     * @param context     上下文
     * @param logContent  传入的一行记录
     * @param logFileName 日志文件名称
     *                    如果SDcard存在，判断MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR目录是否存在，
     *                    如果SD卡不存在，判断MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR目录是否存在
     *                    create the dir if it not exists
     */
    private static boolean printLogLineToSD(Context context, String logContent, String logFileName) {
        // Stays false if SDCARD_DIR is empty, because no write is attempted in that case.
        boolean flag = false;
        // SDcard存在
        // 获取到了SDcard的绝对路径
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
        } else {
            if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
                flag = writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, logContent, logFileName);
            } else {
                // Both the memory and the SD card directories are requested, and the result is not
                // checked. If the directory still does not exist, createNewFile inside the writer
                // throws an IOException, which is caught there and turned into false.
                FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, logContent, logFileName);
            }
        }
        return flag;

    }

    /**
     * 将SDK的一行记录写到SDcard
     *
     * @param context     上下文
     * @param logContent  传入的一行记录
     * @param logFileName 日志文件名称
     *                    如果SDcard存在，判断MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR目录是否存在，
     *                    如果SD卡不存在，判断MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR目录是否存在
     *                    create the dir if it not exists
     */
    private static boolean printLogContentToSD(Context context, String logContent, String logFileName) {
        boolean flag = false;
        // SDcard存在
        // 获取到了SDcard的绝对路径
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
        } else {
            // Same flow as printLogLineToSD, except that it ends in writeLogContent, so an
            // existing file is written to rather than skipped.
            if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
                flag = writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, logContent, logFileName);
            } else {
                FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, logContent, logFileName);
            }
        }
        return flag;

    }

    /**
     * 将SDK的一行记录写到MEMORY
     *
     * @param context     上下文
     * @param logContent  传入的一行记录
     * @param logFileName 日志文件名称
     *                    如果SDcard不存在，则写到MEMORY
     *                    create the dir if it not exists
     */

    private static boolean printLogLineToME(Context context, String logContent, String logFileName) {
        // The memory branch checks only MEMORY_DIR. The SD card paths play no part here apart from
        // the shared directory-creation call.
        boolean flag = false;
        // 获取到了MEMORY的绝对路径
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
        } else {
            if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
                flag = writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, logContent, logFileName);
            } else {
                FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, logContent, logFileName);
            }
        }
        return flag;

    }

    /**
     * Mirrors printLogContentToSD but targets MEMORY_CMBI_GAME_LOG_DIR. It is reached only when
     * SDCardUtils.isAvailable returns false.
     */
    private static boolean printLogContentToME(Context context, String logContent, String logFileName) {
        boolean flag = false;
        // 获取到了MEMORY的绝对路径
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
        } else {
            if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
                flag = writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, logContent, logFileName);
            } else {
                FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, logContent, logFileName);
            }
        }
        return flag;

    }


    /**
     * 向sd卡（或手机内存）中的指定目录保存一条记录
     *
     * @param logDir      sd卡（或手机内存）中的指定目录
     * @param logLine     一行记录
     * @param logFileName 保存的日志文件名称
     */
    private static boolean writeLogLine(String logDir, String logLine, String logFileName) {
        boolean flag = false;
        try {
            // Joins the directory and the name with the platform separator. For example, directory
            // "logs" and name "a.txt" give "logs/a.txt" on Android.
            File logFile = new File(logDir + File.separator + logFileName);
            // The write happens only when the file does not exist yet. An existing file is left
            // untouched and the method returns false, so each file name can receive one line
            // through this path.
            if (!logFile.exists()) {
                // createNewFile returns false if the file appeared between the exists check and
                // this call. In that case nothing is written and false is logged.
                boolean result = logFile.createNewFile();
                if (result) {
                    FileUtils.write(logFile, logLine);
                    log.d("write line success:" + logLine);
                    flag = true;
                } else {
                    log.d("write line failure:" + logLine);
                    flag = false;
                }
            }
        } catch (Exception e) {
            // flag is set to true only after FileUtils.write returns, so an exception thrown by
            // the write leaves the result false.
            log.e(e);
        }
        return flag;
    }

    /**
     * 向sd卡（或手机内存）中的指定目录保存一条记录
     *
     * @param logDir      sd卡（或手机内存）中的指定目录
     * @param logContent     一行记录
     * @param logFileName 保存的日志文件名称
     */
    private static boolean writeLogContent(String logDir, String logContent, String logFileName) {
        boolean flag = false;
        try {
            File logFile = new File(logDir + File.separator + logFileName);
            // New files are created before writing. Existing files go to the else branch and are
            // written to directly, without createNewFile.
            if (!logFile.exists()) {
                boolean result = logFile.createNewFile();
                if (result) {
                    FileUtils.write(logFile, logContent);
                    log.d("write line success:" + logContent);

                    flag = true;
                } else {
                    log.d("write line failure:" + logContent);
                    flag = false;
                }
            } else {
                // An existing file is written to as well, so repeated calls with the same name
                // report success each time.
                FileUtils.write(logFile, logContent);
                log.d("write content success:" + logContent);


                flag = true;
            }

        } catch (Exception e) {
            log.e(e);
        }
        return flag;
    }


    /**
     * This is the eleven-column header shared by all record types, one column for each field of
     * the date and getCommonContent. It ends without a separator, so callers add one before their
     * extra columns.
     */
    private static String getCommonFirstLine() {
        // Column order must stay in step with getCommonContent and with every getXxxContent row.
        // Otherwise readers of these files would map values to the wrong headers.
        StringBuffer sb = new StringBuffer();
        sb.append("time").append(SEPARATOR)
                .append("appkey").append(SEPARATOR)
                .append("uuid").append(SEPARATOR)
                .append("gamechannel").append(SEPARATOR)
                .append("gameverion").append(SEPARATOR);
        sb.append("operators").append(SEPARATOR)
                .append("system").append(SEPARATOR)
                .append("device").append(SEPARATOR)
                .append("resolution").append(SEPARATOR);
        sb.append("network").append(SEPARATOR)
                .append("isjailbreak");
        return sb.toString();
    }

    /**
     * Returns the ten common values in header order, from appkey to isjailbreak. The result starts
     * with SEPARATOR because each caller appends it straight after the date, which fills the first
     * column.
     */
    private static String getCommonContent(Context context) {

        //玩家uuid
        String uuid = SystemUtils.getDeviceId(context);
        String gamechannel;
        //渠道
        if ("4001".equals(AppInfoUtil.getChannelID())) {
            gamechannel = "googleplay";
        } else if ("5001".equals(AppInfoUtil.getChannelID())) {
            gamechannel = "amazone";
        } else {
            gamechannel = "-1";
        }

        //游戏版本号
        String gameverion;
        String versionName = SystemUtils.getAppVersionName(context);

        // TextUtils.isEmpty is true for both null and "", so either case writes "-1" and keeps the
        // column present.
        if (!TextUtils.isEmpty(versionName) && versionName != null) {
            gameverion = versionName;
        } else {
            gameverion = "-1";
        }
        //运营商
        String operators = "-1";

        //操作系统
        String system;
        String systemVersion = SystemUtils.getSystemVersion();
        if (!TextUtils.isEmpty(systemVersion) && systemVersion != null) {
            system = systemVersion;
        } else {
            system = "-1";
        }
        //设备型号
        String device;
        // Product and model are joined with a space. For example, product "abc" and model "X1"
        // give "abc X1".
        String deviceType = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        if (!TextUtils.isEmpty(deviceType) && deviceType != null) {
            device = deviceType;
        } else {
            device = "-1";
        }

        //屏幕尺寸
        String resolution;
        // Screen size is read through MBIServiceManager.getContext() rather than the context
        // argument, so the two contexts may differ.
        int screenHeight = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());
        int screenWidth = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());
        //始终width小，height大，保持信息统一
        if (screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        String screenSize = screenWidth + "*" + screenHeight;
        if (!TextUtils.isEmpty(screenSize) && screenSize != null) {
            resolution = screenSize;
        } else {
            resolution = "-1";
        }
        //网络类型
        String network;
        // An empty or null network type is written as "-1", so this column is never left blank.
        String netType = NetWorkUtils.getNetType(context);
        if (!TextUtils.isEmpty(netType) && netType != null) {
            network = netType;
        } else {
            network = "-1";
        }
        //是否越狱isjailbreak    1 是   0 否
        int isjailbreak = SystemUtils.getRootAhth() ? 1 : 0;

        // The initial SEPARATOR closes the date column supplied by the caller. APP_KEY is the
        // second column and is written without a "-1" fallback.
        StringBuilder sb = new StringBuilder();
        sb.append(SEPARATOR).append(MBIConstant.APP_KEY).append(SEPARATOR)
                .append(uuid).append(SEPARATOR)
                .append(gamechannel).append(SEPARATOR)
                .append(gameverion).append(SEPARATOR);
        sb.append(operators).append(SEPARATOR)
                .append(system).append(SEPARATOR)
                .append(device).append(SEPARATOR)
                .append(resolution).append(SEPARATOR);
        sb.append(network).append(SEPARATOR)
                .append(isjailbreak);
        return sb.toString();
    }

    /**
     * Produces 14 header columns: the 11 common ones plus code, version and ip. It is identical to
     * the SDK-start and invitation-button headers.
     */
    public static String getActiveFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR)
                .append("code")
                .append(SEPARATOR)
                .append("version")
                .append(SEPARATOR)
                .append("ip");
        return sb.toString();
    }

    public static String getActiveContent(Context context) {
        // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss. An empty result from DateUtils is
        // written as "-1" so the row still begins with a value.
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        // Fills the 14 columns of getActiveFirstLine in order: date, the ten common values, code
        // "1001", "v1.5" in the version column, and the local IP.
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1001")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context));

        return sb.toString();
    }


    /**
     * Same 14 columns as getActiveFirstLine. Only the code value in the matching content row
     * differs.
     */
    public static String getSDKStartFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR)
                .append("code")
                .append(SEPARATOR)
                .append("version")
                .append(SEPARATOR)
                .append("ip");
        return sb.toString();
    }

    /**
     * Identical to getActiveContent except that the code column is "1003".
     */
    public static String getSDKStartContent(Context context) {
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1003")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context));

        return sb.toString();
    }

    /**
     * Produces 16 columns: the 14 columns shared with the active header, then rechargeresult and
     * payamount.
     */
    public static String getRechargeButFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR)
                .append("code")
                .append(SEPARATOR)
                .append("version")
                .append(SEPARATOR)
                .append("ip")
                .append(SEPARATOR)
                .append("rechargeresult")
                .append(SEPARATOR)
                .append("payamount");
        return sb.toString();
    }

    /**
     * result and payamount are appended as text by StringBuffer. For example, result 1 and
     * payamount 4.99f give "1" and "4.99", and 10f gives "10.0".
     */
    public static String getRechargeButContent(Context context, int result, float payamount) {
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1004")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(result)
                .append(SEPARATOR)
                .append(payamount);

        return sb.toString();
    }


    /**
     * 获取邀请按钮上传的消息头
     */
    public static String getInvitationButFirstLine() {
        // Same 14-column header as getActiveFirstLine. The matching row from
        // getInvitationButContent uses code "1005".
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR)
                .append("code")
                .append(SEPARATOR)
                .append("version")
                .append(SEPARATOR)
                .append("ip");
        return sb.toString();
    }


    /**
     * 获取邀请按钮上传的消息内容
     *
     * @param context
     */
    public static String getInvitationButContent(Context context) {
        // Same layout as getActiveContent, with code "1005".
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1005")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context));

        return sb.toString();
    }


    /**
     * 获取邀请上传的消息头
     */
    public static String getInvitationFirstLine() {
        // Produces 16 columns: the 14 shared columns, then invitationid and invitationnum in that
        // order.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR)
                .append("code")
                .append(SEPARATOR)
                .append("version")
                .append(SEPARATOR)
                .append("ip")
                .append(SEPARATOR)
                .append("invitationid")
                .append(SEPARATOR)
                .append("invitationnum");

        return sb.toString();
    }


    /**
     * 获取邀请上传的消息内容
     *
     * @param context
     */
    public static String getInvitationContent(Context context, String invitationId, int invitationNum) {
        // invitationId is appended as given, with no "-1" fallback. A null value becomes the text
        // "null", because StringBuffer.append writes null that way.
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1006")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(invitationId)
                .append(SEPARATOR)
                .append(invitationNum);

        return sb.toString();
    }


    /**
     * @param context
     * @param referrer 传过来的格式  NET=[src|dis|ytb|uni]&CID=[xxxxxxxx]&AG=[xxxxxxxx]&KW=[xxxxxxxx]&PL=[xxxxxxxx]&INT=[xxxxxxx]&OTH=
     */
    public static String getAdwordsContent(Context context, String referrer) throws UnsupportedEncodingException {
        // Builds a 21-column row: the 14 shared columns with code "1000", then net, campaignId,
        // adgroupId, keyword, placement, interest and other. A null referrer throws a
        // NullPointerException at split.
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        // Insertion-ordered map of parsed referrer pairs. If a key repeats, the later value
        // replaces the earlier one.
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();

        //------------------------------NET=[src|dis|ytb|uni]&CID=[xxxxxxxx]&AG=[xxxxxxxx]&KW=[xxxxxxxx]&PL=[xxxxxxxx]&INT=[xxxxxxx]&OTH=
        String[] pairs = referrer.split("&");

        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // 没有"="的片段无法解析，跳过
            if (idx < 0) {
                continue;
            }
            // The key is upper-cased before decoding, so "net=src" and "NET=src" both land under
            // "NET". URLDecoder turns "+" into a space and throws IllegalArgumentException on a
            // malformed percent escape.
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx).toUpperCase(), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        //来源
        String net;
        // A missing or empty NET becomes "-1". The branch below then maps src, dis, ytb and uni,
        // ignoring case, to fixed words; for example "NET=dis" gives "display". Any other value
        // also gives "-1".
        if (TextUtils.isEmpty(query_pairs.get("NET"))) {
            net = "-1";
        } else {
            net = query_pairs.get("NET");
        }

        //查询
        if (net.equalsIgnoreCase("src")) {
            net = "search";
        } else if (net.equalsIgnoreCase("dis")) {//展示
            net = "display";
        } else if (net.equalsIgnoreCase("ytb")) {
            net = "youtube";
        } else if (net.equalsIgnoreCase("uni")) {
            net = "universal";
        } else {
            net = "-1";
        }

        //campaignId
        String campaignId;
        // Every remaining key follows the same rule: absent or empty, as with "CID=", gives "-1",
        // and otherwise the decoded value is used unchanged.
        if (TextUtils.isEmpty(query_pairs.get("CID"))) {
            campaignId = "-1";
        } else {
            campaignId = query_pairs.get("CID");
        }

        //adgroupId
        String adgroupId;
        if (TextUtils.isEmpty(query_pairs.get("AG"))) {
            adgroupId = "-1";
        } else {
            adgroupId = query_pairs.get("AG");
        }
        //keyword
        String keyword;
        if (TextUtils.isEmpty(query_pairs.get("KW"))) {
            keyword = "-1";
        } else {
            keyword = query_pairs.get("KW");
        }
        //placement
        String placement;
        if (TextUtils.isEmpty(query_pairs.get("PL"))) {
            placement = "-1";
        } else {
            placement = query_pairs.get("PL");
        }
        //interest
        String interest;
        if (TextUtils.isEmpty(query_pairs.get("INT"))) {
            interest = "-1";
        } else {
            interest = query_pairs.get("INT");
        }
        //other
        String other;
        if (TextUtils.isEmpty(query_pairs.get("OTH"))) {
            other = "-1";
        } else {
            other = query_pairs.get("OTH");
        }
        // The order here fixes the column meanings for the referrer fields. Moving an append would
        // shift every later column.
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1000")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(net)
                .append(SEPARATOR)
                .append(campaignId)
                .append(SEPARATOR)
                .append(adgroupId)
                .append(SEPARATOR)
                .append(keyword)
                .append(SEPARATOR)
                .append(placement)
                .append(SEPARATOR)
                .append(interest)
                .append(SEPARATOR)
                .append(other);


        return sb.toString();
    }

    /**
     * 获取token
     * @param context
     */
    public static String getTokenContent(Context context) {
        // Same 14-column layout as getActiveContent, with code "1007".
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1007")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context));

        return sb.toString();
    }

    /**
     * Produces 19 columns: the 14 shared columns with code "1008", then the five bind arguments in
     * parameter order. The arguments are appended raw, so null becomes "null" rather than "-1".
     */
    public static String getBindContent(Context context, String bindType, String bindId, String bindResult, String bindOrder, String bindName) {
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1008")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(bindType)
                .append(SEPARATOR)
                .append(bindId)
                .append(SEPARATOR)
                .append(bindResult)
                .append(SEPARATOR)
                .append(bindOrder)
                .append(SEPARATOR)
                .append(bindName);

        return sb.toString();
    }

    /**
     * Produces 18 columns with code "1009". The layout matches getBindContent without the bindName
     * column.
     */
    public static String getUnBindContent(Context context, String bindType, String bindId, String bindResult, String bindOrder) {
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1009")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(bindType)
                .append(SEPARATOR)
                .append(bindId)
                .append(SEPARATOR)
                .append(bindResult)
                .append(SEPARATOR)
                .append(bindOrder);

        return sb.toString();
    }


    /**
     * 获取切换账区
     * @param context
     */
    public static String getSwitchContent(Context context, String platform, String loginId, String platformStatus) {
        // Produces 17 columns with code "1010", followed by platform, loginId and platformStatus.
        // These are appended raw, with no "-1" fallback.
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1010")
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(platform)
                .append(SEPARATOR)
                .append(loginId)
                .append(SEPARATOR)
                .append(platformStatus);

        return sb.toString();
    }

    /**
     * The caller supplies the event code that goes into the code column. The row otherwise matches
     * the 14-column layout of getActiveFirstLine.
     */
    public static String getGameEventContent(Context context, String code) {
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(date)) {
            date = "-1";
        }
        sb
                .append(date)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append(code)
                .append(SEPARATOR)
                .append("v1.5")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context));

        return sb.toString();
    }
}
