package com.ixraro.isdk.mbi.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ixraro.isdk.core.utils.SystemUtils;
import com.ixraro.isdk.mbi.callback.MBICallBack;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.log.MBILog;
import com.ixraro.isdk.mbi.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets up the MBI log directories and uploads the log files that earlier runs left there, set aside
 * first so that the records this run writes meanwhile go into new files.
 */
public class MBIServiceManager {
    private static final String UPLOAD_SUFFIX = ".upload";
    private static MBIServiceManager instance = new MBIServiceManager();
    private static Context context;
    private static MBILog log = MBILog.getInstance();
    private ExecutorService uploader;

    private MBIServiceManager() {

    }

    public static MBIServiceManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId(Context context) {
        return SystemUtils.getDeviceId(context);
    }

    public void init(Activity activity, String logName, boolean debug, String appKey, final String uploadUrl, final MBICallBack callBack) {
        context = activity.getApplicationContext();
        log.setDebug(debug);
        MBIConstant.APP_KEY = appKey;
        MBIConstant.DIR.SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
        MBIConstant.DIR.MEMORY_DIR = context.getFilesDir().getAbsolutePath();
        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR = MBIConstant.DIR.SDCARD_DIR + File.separator + logName;
        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR = MBIConstant.DIR.MEMORY_DIR + File.separator + logName;
        FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);

        // The files that earlier runs left are set aside under names no record is written to, so what
        // this run writes goes into new files, uploaded at the next init. Set-aside files whose upload
        // failed before are uploaded again.
        final List<File> files = new ArrayList<>();
        String setAsideSuffix = "." + System.currentTimeMillis() + UPLOAD_SUFFIX;
        for (String dir : new String[]{MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR}) {
            File[] dirFiles = new File(dir).listFiles();
            for (File file : dirFiles == null ? new File[0] : dirFiles) {
                File setAside = file.getName().endsWith(UPLOAD_SUFFIX) ? file : new File(dir, file.getName() + setAsideSuffix);
                if (setAside == file || file.renameTo(setAside)) {
                    files.add(setAside);
                }
            }
        }
        onDestroy();
        uploader = Executors.newSingleThreadExecutor();
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                // Each file the server accepts is deleted; the others stay for the next init.
                for (File file : files) {
                    if (upload(file, uploadUrl) && file.delete()) {
                        log.d("upload success:" + file.getName());
                    }
                }
                callBack.onFinished();
            }
        });
    }

    private boolean upload(File file, String uploadUrl) {
        try {
            URL url = new URL(uploadUrl + "?file=" + URLEncoder.encode(file.getName(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("app_key", MBIConstant.APP_KEY);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(Files.readAllBytes(file.toPath()));
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            log.e(e);
            return false;
        }
    }

    public void onDestroy() {
        if (uploader != null) {
            uploader.shutdownNow();
        }
    }
}
