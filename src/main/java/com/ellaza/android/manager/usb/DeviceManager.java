/*
 * Finds Android devices attached over USB and prepares them to talk to the host through adb.
 * detectDevices first asks UsbManager whether any USB device is attached, then parses "adb
 * devices" into AdbDevice entries and reports the outcome to a callback. Ports are chosen by
 * scanning netstat output on the host and on the device through the shared CommandExecutor.
 * launchAndForward uses those ports to start an app on the device, restart its service and set up
 * adb forwarding. nextPort is the shared starting point for host-port scans and is reset on each
 * detection.
 */
package com.ellaza.android.manager.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceManager {

    /**
     * Start of the next host-port scan. It moves past each port handed out and is reset to 1024 by
     * detectDevices.
     */
    private int nextPort = 1024;
    private CommandExecutor executor = CommandExecutor.getInstance();
    public static final String SERVER_PORT_KEY = "server_port";

    public static DeviceManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final DeviceManager instance = new DeviceManager();
    }

    public enum InitDeviceState {

        SECCESS,// 初始化设备成功
        NO_DEVICE,// 无设备
        NO_USE_DEBUG,// 未开启调试模式
    }

    public interface DeviceListCallback {

        /**
         * @param data 成功时有数据，否则data则为空
         * @param state 初始化状态
         */
        void onResult(List<AdbDevice> data, InitDeviceState state);
    }

    /**
     * Probes device ports upward from 1024 and keeps the first whose ":port" text is absent from
     * the device's netstat output. For example, if 1024 and 1025 appear, it picks 1026 and stores
     * it on the device. Each probe runs a fresh adb command.
     */
    private int allocatePort(AdbDevice device) {
        int port = 1024;// 从可用端口的最小值开始分配
        while (!isPortFreeOnDevice(device, port)) {
            port++;
            if (port > 65535) {// 端口最大值为65535
                throw new RuntimeException("无可用端口");
            }
        }
        device.setDevicePort(port);
        return port;
    }

    // 为了进一步提高效率，遍历后的端口标记起始位
    private int nextFreePort() {
        // Unlike allocatePort, this scan resumes from nextPort, and the post-increment skips the
        // returned port, so back-to-back calls give different ports before either is bound.
        // Passing 65535 resets nextPort to 1024 before throwing, so a later call starts over.
        while (!isPortFree(nextPort)) {
            nextPort++;
            if (nextPort > 65535) {
                nextPort = 1024;
                throw new RuntimeException("无可用端口");
            }
        }
        return nextPort++;
    }

    private boolean isPortFree(int port) {

        try {
            String res = executor.execute("netstat -a -n").getInfo();
            // The check is a substring match, so port 80 counts as taken when ":8080" is listed.
            // An IOException falls through to false, which treats the port as taken.
            if (StringUtil.isEmpty(res) || !res.contains(":" + port)) {
                return true;// 端口占用为空或端口号不在，该端口可用
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 查询设备中(手机)的端口占用情况
     */
    private boolean isPortFreeOnDevice(AdbDevice device, int port) {

        try {
            // Same check as isPortFree, but netstat runs on the device selected by its serial
            // through adb shell.
            String cmd = "adb -s " + device.getSerial() + " shell netstat -a -n";
            String res = executor.execute(cmd).getInfo();
            if (StringUtil.isEmpty(res) || !res.contains(":" + port)) {
                return true;// 端口占用为空或端口号不在，该端口可用
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Connects to the device's forwarded host port on loopback, writes msg and closes. No reply is
     * read. Closing either socket stream in finally also closes the socket.
     */
    private void sendToDevice(final String msg, final AdbDevice device) {

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            // 初始化请求数据
            InetAddress addr = InetAddress.getByName("127.0.0.1");
            // 建立连接
            Socket socket = new Socket(addr, device.getHostPort());
            socket.setKeepAlive(true);
            // Reads on this socket would give up after 12 seconds.
            socket.setSoTimeout(12000);// 12s

            bos = new BufferedOutputStream(socket.getOutputStream());
            bis = new BufferedInputStream(socket.getInputStream());

            bos.write(msg.getBytes());
            bos.flush();

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reuses the device's host port when one is recorded (not -1), otherwise takes the next free
     * one. The device port is allocated before any adb command runs.
     */
    private void launchAndForward(final AdbDevice device) {
        int hostPort;// PC端口
        if (device.getHostPort() == -1) {// 枚举PC端可用端口
            hostPort = nextFreePort();
        } else {
            hostPort = device.getHostPort();
        }
        // 枚举手机端可用端口
        int devicePort = allocatePort(device);
        // 杀死安卓端服务命令
        String stopServiceCmd = "adb -s " + device.getSerial() + " shell am broadcast -a NotifyServiceStop";
        // 端口映射命令
        String forwardCmd = "adb -s " + device.getSerial() + " forward tcp:" + hostPort + " tcp:" + devicePort;
        // 通知安卓端服务开启命令
        String notifyServiceCmd = "adb -s " + device.getSerial() + " shell am broadcast -a NotifyServiceStart";
        // 启动安卓端应用并传入端口
        String cmd = "adb -s " + device.getSerial() + " shell am start --ei " + SERVER_PORT_KEY + " " + devicePort + " com.example.sample.adbtest/com.example.sample.adbtest.MainActivity";
        // The app is started first with the device port passed as an int extra. If it writes
        // anything to error output, the method returns before stopping the service, forwarding, or
        // marking the device available.
        try {
            CommandExecutor.CommandResult result = executor.execute(cmd);
            if (result.hasErrorOutput()) {
                return;
            } else {

                // Order is stop broadcast, then forward host port to device port, then start
                // broadcast. The output of these three commands is not checked.
                executor.execute(stopServiceCmd);
                executor.execute(forwardCmd);
                executor.execute(notifyServiceCmd);

                // The host port is recorded here, so a later call for this device reuses it
                // instead of scanning again.
                device.setAvailable(true);// 标识可用
                device.setHostPort(hostPort);// 记录PC端口
                System.out.println("端口映射完成。。");
            }
        } catch (IOException e) {
            System.out.println("与手机通信异常" + e.getMessage());
        } catch (Exception e) {
            System.out.println("线程中断异常" + e.getMessage());
        }
    }

    @NonNull
    private List<AdbDevice> listDevices() {
        List<AdbDevice> doublesideDevices = new ArrayList<AdbDevice>();
        try {

            CommandExecutor.CommandResult response = executor.execute("adb devices");
            // Each line with a tab is "serial<TAB>state", and only the state "device" is kept. For
            // example, "emulator-5554<TAB>device" is added, while "unauthorized" or "offline"
            // lines are dropped. An IOException yields an empty list.
            String[] infoArrays = response.getInfo().split("\n");
            for (String info : infoArrays) {
                if (info.contains("\t")) {
                    String[] values = info.trim().split("\t");// 序列号\t状态
                    if ("device".equals(values[1])) {
                        doublesideDevices.add(new AdbDevice(values[0], values[1]));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doublesideDevices;
    }

    /**
     * Resets the host-port scan, then reports NO_DEVICE if UsbManager lists nothing. It reports
     * NO_USE_DEBUG if adb lists no ready device, such as when debugging is off or unauthorized,
     * and SECCESS with the list otherwise. data is null in both failure cases.
     */
    public void detectDevices(@NonNull DeviceListCallback callback) {

        nextPort = 1024;

        UsbManager usbManager = (UsbManager) GlobalUtil.getContext().getSystemService(Context.USB_SERVICE);
        // UsbManager.getDeviceList needs API 12, so below that level the USB check is skipped and
        // adb alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            if (deviceList == null || deviceList.size() == 0) {
                callback.onResult(null, InitDeviceState.NO_DEVICE);
                return;
            }
        }

        // 枚举所有连接的设备
        List<AdbDevice> doublesideDevices = listDevices();

        if (doublesideDevices.size() == 0) {
            callback.onResult(null, InitDeviceState.NO_USE_DEBUG);
            return;
        }

        callback.onResult(doublesideDevices, InitDeviceState.SECCESS);
    }
}
