package com.ellaza.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.ellaza.android.bean.transport.ByeCommand;
import com.ellaza.android.bean.transport.DataListBean;
import com.ellaza.android.bean.transport.DownloadCommand;
import com.ellaza.android.bean.transport.FileListBean;
import com.ellaza.android.manager.transport.DeviceConnectionManager;
import com.ellaza.android.manager.transport.TransportConstants;
import com.ellaza.android.manager.transport.data_download.DownloadEventInfo.DownloadState;
import com.ellaza.android.manager.transport.data_download.DownloadItem;
import com.ellaza.android.manager.transport.data_download.Downloader;
import com.sun.net.httpserver.HttpServer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The phone link server starts, and a phone shakes hands, beats and says bye over the loopback. */
@RunWith(RobolectricTestRunner.class)
public class TransportServerControllerTest {
    private final ExecutorService phone = Executors.newSingleThreadExecutor();
    private String status;

    @After
    public void tearDown() {
        TransportServerController.InstanceHolder.INSTANCE.stopServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        phone.shutdownNow();
    }

    @Test
    public void phoneShakesHandsBeatsAndSaysBye() throws Exception {
        int port = startServer();
        JSONObject shake = new JSONObject(call(port, "/first?p=" + hello("d1", true), null));
        String token = shake.getString("appToken");
        assertEquals(0, shake.getInt("code"));

        // the heartbeat marks the phone connected, and the server answers with its commands
        JSONObject beat = new JSONObject(call(port, "/commands", token));
        assertEquals("/reconnect", beat.getJSONArray("commands").getJSONObject(0).getString("command"));
        assertTrue(DeviceConnectionManager.SingletonHolder.INSTANCE.isDeviceConnected(token));

        assertEquals("ok", new JSONObject(call(port, "/bye", token)).getString("msg"));
        assertFalse(DeviceConnectionManager.SingletonHolder.INSTANCE.isDeviceConnected(token));
    }

    @Test
    public void refusesWrongSignatureAndStrangers() throws Exception {
        int port = startServer();
        assertEquals(-2, new JSONObject(call(port, "/first?p=" + hello("d2", false), null)).getInt("code"));
        call(port, "/commands", "123");
        assertEquals("401", status);
        call(port, "/datastore/download_progress?progress=0.5&remainingTime=3", "123");
        assertEquals("401", status);
        call(port, "/datastore/download", null);
        assertEquals("401", status);
    }

    @Test
    public void commandGoesToTheChosenPhone() throws Exception {
        int port = startServer();
        String first = new JSONObject(call(port, "/first?p=" + hello("d3", true), null)).getString("appToken");
        String second = new JSONObject(call(port, "/first?p=" + hello("d4", true), null)).getString("appToken");
        TransportServerController.InstanceHolder.INSTANCE.setTargetClientToken(second);
        TransportServerController.InstanceHolder.INSTANCE.addCommandToTarget(new ByeCommand());
        assertTrue(call(port, "/commands", second).contains("/bye"));
        assertFalse(call(port, "/commands", first).contains("/bye"));
    }

    @Test
    public void downloadsFileWhoseMd5BeginsWithZero() throws Exception {
        byte[] data = "data 43".getBytes("UTF-8"); // its MD5 is 087fc468f5adcab7c91ad9b58f85a76f
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/f", x -> {
            x.sendResponseHeaders(200, data.length);
            x.getResponseBody().write(data);
            x.close();
        });
        http.start();
        DownloadItem item = new DownloadItem();
        item.setFilePath(new File(Files.createTempDirectory("dl").toFile(), "f.dat").getPath());
        item.setDownloadUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/f");
        item.setMd5("087fc468f5adcab7c91ad9b58f85a76f");
        item.setSize((long) data.length);
        item.setAppToken("a");
        item.setMissionToken("m");
        BlockingQueue<DownloadState> states = new LinkedBlockingQueue<>();
        Downloader.getInstance().download(item, e -> states.add(e.getEvent()));
        // the file is fetched once and ends OVER, not deleted and fetched again
        DownloadState s;
        int starts = 0;
        do {
            s = states.poll(10, TimeUnit.SECONDS);
            if (s == DownloadState.START) starts++;
        } while (s != null && s != DownloadState.OVER && starts < 2);
        http.stop(0);
        assertEquals(DownloadState.OVER, s);
    }

    @Test
    public void downloadCommandKeepsTokenAndFilesWhenSerialized() throws Exception {
        FileListBean file = new FileListBean();
        file.setFilePath("a.dat");
        file.setSize(100);
        DataListBean data = new DataListBean();
        data.setFileList(Collections.singletonList(file));
        DownloadCommand command = new DownloadCommand(Collections.singletonList(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(command);
        out.close();
        DownloadCommand back = (DownloadCommand) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(command.getMissionToken(), back.getMissionToken());
        assertEquals(100, back.getAllAndDownloadedDataSize()[DownloadCommand.INDEX_ALL_DATA_SIZE]);
    }

    private int startServer() throws Exception {
        GlobalUtil.setContext(RuntimeEnvironment.getApplication());
        GlobalUtil.setHandler(new Handler());
        TransportServerController.InstanceHolder.INSTANCE.startServer();
        int port = TransportConstants.PORTS[0];
        for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(50);
        return port;
    }

    private static String hello(String deviceId, boolean signed) throws Exception {
        JSONObject hello = new JSONObject().put("version_name", "1.0").put("version_code", 1).put("app_name", "phone")
                .put("app_id", "com.phone").put("device_type", "mobile").put("device_name", "P1").put("device_id", deviceId);
        hello.put("signature", signed ? md5("1.01phonecom.phonemobileP1" + deviceId + "SIGNATURE_SALT_PLACEHOLDER") : "0");
        return URLEncoder.encode(hello.toString(), "UTF-8");
    }

    private String call(int port, String path, String token) throws Exception {
        Future<String> reply = phone.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
                if (token != null) c.setRequestProperty("app_token", token);
                InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                return c.getResponseCode() + " " + out.toString("UTF-8");
            }
        });
        while (!reply.isDone()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        String r = reply.get();
        status = r.substring(0, 3);
        return r.substring(r.indexOf(' ') + 1);
    }

    private static boolean listening(int port) {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
