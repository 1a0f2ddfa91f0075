package com.ixraro.ht;

import android.os.Build;
import android.os.Environment;

import com.ixraro.isdk.core.utils.SystemUtils;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.util.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static com.ixraro.ht.TestSupport.await;
import static com.ixraro.ht.TestSupport.unityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitAndMbiTest {

    private final UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

    private void initAndAwaitUpload() {
        ShadowLog.clear();
        activity.initSDK(0);
        awaitUpload();
    }

    private static void awaitUpload() {
        await(() -> ShadowLog.getLogsForTag("ISDK").stream().anyMatch(item -> item.msg.equals("MBI init finish.")) ? true : null);
    }

    private static List<String> fields(String record) {
        return Arrays.asList(record.split("\u0001", -1));
    }

    @Test
    public void initSdkReportsAndSendsTheDeviceInfo() {
        activity.initSDK(0);
        assertEquals("4001", unityMessage("ReceiveChannelId"));
        // Robolectric reports only the placeholders that every device shares, so the id is the kept UUID.
        String deviceId = unityMessage("ReceiveBIDeviceId");
        assertEquals(deviceId, UUID.fromString(deviceId).toString());
        assertEquals(Build.VERSION.RELEASE, unityMessage("ReceiveSysVersion"));
        assertEquals(Build.PRODUCT, unityMessage("ReceiveProductInfo"));
        assertEquals("robolectric", unityMessage("ReceiveModelInfo"));
        assertTrue(ShadowLog.getLogsForTag("AdWordsConversion").get(0).msg.contains("ht-adwords-id ht-adwords-label 0.00 false"));
        assertEquals(new File(activity.getFilesDir(), "HeroesThroneLog").getPath(), MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
        assertTrue(new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR).isDirectory());
    }

    @Test
    public void gameEventRecordIsUploadedAtTheNextInit() throws Exception {
        StubServer server = TestSupport.startServer(activity);
        initAndAwaitUpload();
        activity.printGameBILog("2001");
        activity.printGameBILog("2002");
        File log = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "mbi_game.log");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals("2001", fields(lines.get(0)).get(11));
        assertEquals("2002", fields(lines.get(1)).get(11));

        server.stop();
        initAndAwaitUpload();
        File logDir = log.getParentFile();
        assertEquals(1, logDir.list().length);

        server = TestSupport.startServer(activity);
        initAndAwaitUpload();
        assertEquals(0, logDir.list().length);
        assertEquals(String.join("\n", lines) + "\n", server.uploads.get(0));
        server.stop();
    }

    @Test
    public void recordWrittenWhileTheUploadIsInFlightGoesUpAtTheNextInit() throws Exception {
        List<String> uploads = new CopyOnWriteArrayList<>();
        CountDownLatch received = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        TestSupport.metaData(activity).putString("mbi.upload_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mbi/upload");
        try {
            initAndAwaitUpload();
            activity.printGameBILog("2001");
            ShadowLog.clear();
            activity.initSDK(0);
            assertTrue(received.await(10, TimeUnit.SECONDS));
            activity.printGameBILog("2002");
            release.countDown();
            awaitUpload();
            File log = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "mbi_game.log");
            assertEquals("2002", fields(Files.readAllLines(log.toPath()).get(0)).get(11));

            initAndAwaitUpload();
            assertFalse(log.exists());
            assertEquals(2, uploads.size());
            assertEquals("2001", fields(uploads.get(0).trim()).get(11));
            assertEquals("2002", fields(uploads.get(1).trim()).get(11));
        } finally {
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void recordsGoToTheSdCardWhenItIsMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.initSDK(0);
        activity.printGameBILog("2001");
        assertTrue(new File(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, "mbi_game.log").exists());
        assertFalse(new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "mbi_game.log").exists());
    }

    @Test
    public void recordsHaveTheCommonColumnsThenTheirOwn() {
        activity.initSDK(0);
        List<String> header = fields(LogUtils.getActiveFirstLine());
        assertEquals(14, header.size());
        assertEquals(16, fields(LogUtils.getRechargeButFirstLine()).size());
        assertEquals(header, fields(LogUtils.getSDKStartFirstLine()));
        assertEquals(header, fields(LogUtils.getInvitationButFirstLine()));

        List<String> active = fields(LogUtils.getActiveContent(activity));
        assertTrue(active.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(header.size(), active.size());
        assertEquals("1001", active.get(header.indexOf("code")));
        assertEquals(Arrays.asList("ht-mbi-key", SystemUtils.getDeviceId(activity), "googleplay", "1.0", "-1", Build.VERSION.RELEASE,
                Build.PRODUCT + " robolectric", "320*470", "-1", "0", "1001", "v1.5", "0.0.0.0"), active.subList(1, 14));
        assertEquals("1003", fields(LogUtils.getSDKStartContent(activity)).get(11));
        assertEquals(Arrays.asList("1004", "v1.5", "0.0.0.0", "1", "6.0"), fields(LogUtils.getRechargeButContent(activity, 1, 6)).subList(11, 16));
    }

    @Test
    public void adwordsReferrerIsParsedIntoItsColumns() throws Exception {
        activity.initSDK(0);
        List<String> record = fields(LogUtils.getAdwordsContent(activity, "net=dis&CID=12&junk&KW=&OTH=a%3Db=c"));
        assertEquals(Arrays.asList("1000", "v1.5", "0.0.0.0", "display", "12", "-1", "-1", "-1", "-1", "a=b=c"), record.subList(11, 21));
        assertEquals("-1", fields(LogUtils.getAdwordsContent(activity, "NET=tv")).get(14));
    }
}
