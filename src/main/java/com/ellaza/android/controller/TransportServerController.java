/*
 * Runs a transport server for client devices. Starting it scans a fixed port list on a background
 * thread, then starts DeviceConnectionManager on the first free port while multicast sending runs.
 * It resolves a target client token, queues commands for that target, and handles connect,
 * disconnect and bye events, each posting numeric events to EventManager. Per-client Timers report
 * a client disconnected if not cancelled within 3000 ms. Each public action builds an AspectJ
 * JoinPoint and hands a closure to ControllerAspect.weaveJoinPoint, and the static do* method
 * holds the real body. targetClientToken is shared under stateLock and portIndex under portLock.
 */
package com.ellaza.android.controller;

import android.text.TextUtils;

import com.ellaza.android.bean.transport.ACommand;
import com.ellaza.android.bean.transport.ByeCommand;
import com.ellaza.android.bean.transport.ClientDevice;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.manager.transport.DeviceConnectionManager;
import com.ellaza.android.manager.transport.MulticastManager;
import com.ellaza.android.manager.transport.TransportConstants;
import com.ellaza.android.manager.transport.command.ReconnectCommand;
import com.ellaza.android.network.NetworkUtils;
import com.ellaza.android.util.ToastHelper;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class TransportServerController {

    /**
     * Holder for a shared instance. It is created when InstanceHolder is first initialised, and
     * JVM class initialisation makes that creation happen once.
     */
    public static final class InstanceHolder {
        public static final TransportServerController INSTANCE = new TransportServerController();
    }

    /**
     * 36 symbols; randomString picks each character from it independently, so characters can
     * repeat.
     */
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Static JoinPoint descriptions, one per wrapped public or private action, built once by the
     * static initialiser before any instance method can run.
     */
    private static JoinPoint.StaticPart clearTargetStatusPoint;
    private static JoinPoint.StaticPart clearDisconnectedDevicePoint;
    private static JoinPoint.StaticPart clientSayByePoint;
    private static JoinPoint.StaticPart setTargetClientTokenPoint;
    private static JoinPoint.StaticPart addCommandToTargetPoint;
    private static JoinPoint.StaticPart openDisconnectMonitorPoint;
    private static JoinPoint.StaticPart clientConnectedPoint;
    private static JoinPoint.StaticPart clientDisconnectedPoint;
    private static JoinPoint.StaticPart targetClientDisconnectedPoint;
    private static JoinPoint.StaticPart cancelMonitorPoint;
    private static JoinPoint.StaticPart stopServerPoint;
    private static JoinPoint.StaticPart resetStatePoint;
    private static JoinPoint.StaticPart startServerPoint;

    static {
        initStaticParts();
    }

    /**
     * Each makeSJP pairs the "method-execution" kind with a method signature: modifiers, name,
     * declaring type, parameter types, parameter names, exceptions and return type. These strings
     * must keep matching the real methods, or the aspect will see wrong names or parameters.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("TransportServerController.java", TransportServerController.class);
        clearTargetStatusPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clearTargetClientConnectedStatus",
                "com.ellaza.android.controller.TransportServerController", "", "", "", "void"), 138);
        clearDisconnectedDevicePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clearDisconnectedDeviceStatus",
                "com.ellaza.android.controller.TransportServerController", "", "", "", "void"), 145);
        stopServerPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "stopServer", "com.ellaza.android.controller.TransportServerController", "",
                "", "", "void"), 284);
        resetStatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "resetState", "com.ellaza.android.controller.TransportServerController", "",
                "", "", "void"), 296);
        startServerPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startServer", "com.ellaza.android.controller.TransportServerController", "",
                "", "", "void"), 302);
        clientSayByePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clientSayBye", "com.ellaza.android.controller.TransportServerController",
                "java.lang.String", "clientToken", "", "void"), 152);
        setTargetClientTokenPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTargetClientToken",
                "com.ellaza.android.controller.TransportServerController", "java.lang.String", "targetClientToken", "",
                "void"), 179);
        addCommandToTargetPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addCommandToTarget",
                "com.ellaza.android.controller.TransportServerController", "com.ellaza.android.bean.transport.ACommand",
                "command", "", "void"), 191);
        openDisconnectMonitorPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "openDisconnectMonitor",
                "com.ellaza.android.controller.TransportServerController", "java.lang.String", "clientToken", "",
                "void"), 238);
        clientConnectedPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clientConnected", "com.ellaza.android.controller.TransportServerController",
                "java.lang.String", "clientToken", "", "void"), 253);
        clientDisconnectedPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clientDisconnected",
                "com.ellaza.android.controller.TransportServerController", "java.lang.String", "clientToken", "",
                "void"), 262);
        targetClientDisconnectedPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "targetClientDisconnected",
                "com.ellaza.android.controller.TransportServerController", "", "", "", "void"), 270);
        cancelMonitorPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "cancleLastDisconnectMonitor",
                "com.ellaza.android.controller.TransportServerController", "java.lang.String", "clientToken", "",
                "void"), 274);
    }

    /**
     * Static and shared by every instance; SecureRandom is safe to call from several threads.
     */
    private static Random random = new SecureRandom();

    /**
     * Maps a client token to the Timer watching it. doOpenDisconnectMonitor adds entries and
     * doCancelMonitor cancels and removes them; a disconnect does not remove them.
     */
    private Map<String, Timer> timers = new ConcurrentHashMap<String, Timer>();

    /**
     * Index into TransportConstants.PORTS of the last port tried. -1 means none tried yet, so the
     * first nextPort call yields PORTS[0].
     */
    private int portIndex = -1;
    /**
     * Single worker thread, so two startServer calls scan ports one after the other and never at
     * once.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null until a valid token is set. getTargetClientToken then falls back to the first known
     * device.
     */
    private String targetClientToken = null;

    /**
     * Builds a string of random ALPHABET characters. A length of 36 or more throws in debug mode
     * and is otherwise clamped to 35, so 40 gives 35 characters. A length of zero or less gives
     * "".
     */
    public String randomString(int length) {
        if (length >= 36) {
            if (GlobalUtil.isDebugMode()) {
                throw new IndexOutOfBoundsException(String.format("最长支持%s位字符",
                        35));
            }
            length = 35;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(ALPHABET.length());
            sb.append(ALPHABET.charAt(number));
        }

        return sb.toString();
    }

    /**
     * 8 characters over 36 symbols gives 36^8 = 2,821,109,907,456 possible tokens. The code does
     * not check that a new token is unique.
     */
    public String generateToken() {
        return randomString(8);
    }

    /**
     * A null device is refused. Otherwise the device's token from buildToken must equal the
     * resolved target token, which may be the first device's token when no target was set.
     */
    public boolean canAddDevice(ClientDevice device) {
        if (device == null) {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "canAddDevice device 为空");
            }
            return false;
        }
        String currentClientToken = DeviceConnectionManager.SingletonHolder.INSTANCE
                .buildToken(device);
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "现在要判断能否添加的设备 token 为:%s",
                    currentClientToken);
        }
        return isCurrentClientToken(currentClientToken);
    }

    /**
     * Null or empty tokens never match. TextUtils.equals also returns false rather than throwing
     * when the resolved target is null.
     */
    public boolean isCurrentClientToken(String clientToken) {
        if (TextUtils.isEmpty(clientToken)) {
            return false;
        }
        return TextUtils.equals(getTargetClientToken(), clientToken);
    }

    /**
     * Uses the resolved target, so with no explicit target this asks about the first device.
     */
    public boolean isTargetClientConnected() {
        return DeviceConnectionManager.SingletonHolder.INSTANCE
                .isDeviceConnected(getTargetClientToken());
    }

    /**
     * Static, so one lock serialises target-token reads and writes across all instances.
     */
    private static final Object stateLock = new Object();

    /**
     * Removes whatever device getTargetClientToken resolves to. With no explicit target that is
     * the first device.
     */
    static final void doClearTargetClientStatus(TransportServerController controller, JoinPoint point) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "清空目标客户端的状态");
        }
        DeviceConnectionManager.SingletonHolder.INSTANCE
                .removeDevice(controller.getTargetClientToken());
    }

    /**
     * Pattern shared by every public action: build a JoinPoint with this as both this and target,
     * pack {this, point} in the order the closure reads, and give it to the aspect. Any Throwable,
     * checked ones included, is rethrown unwrapped through sneakyThrow.
     */
    public void clearTargetClientConnectedStatus() {
        try {
            JoinPoint point = Factory.makeJP(clearTargetStatusPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, point};
            aspect.weaveJoinPoint(new ClearTargetStatusClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Clears the target only when DeviceConnectionManager reports it not connected. The nested
     * call goes through its public wrapper, so the aspect sees it as a separate action.
     */
    static final void doClearDisconnectedDeviceStatus(TransportServerController controller, JoinPoint point) {
        if (!controller.isTargetClientConnected()) {
            controller.clearTargetClientConnectedStatus();
        }
    }

    public void clearDisconnectedDeviceStatus() {
        try {
            JoinPoint point = Factory.makeJP(clearDisconnectedDevicePoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, point};
            aspect.weaveJoinPoint(new ClearDisconnectedDeviceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Posts event 100285 even when the disconnect changed nothing. When the disconnect did
     * succeed, doClientDisconnected has already posted the same code once.
     */
    static final void doClientSayBye(TransportServerController controller, String clientToken, JoinPoint point) {
        controller.clientDisconnected(clientToken);
        EventManager.getInstance().sendToCycle(100285);
    }

    public void clientSayBye(String clientToken) {
        try {
            JoinPoint point = Factory.makeJP(clientSayByePoint, this, this, clientToken);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, clientToken, point};
            aspect.weaveJoinPoint(new ClientSayByeClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Resolves the token: an empty field gives firstDeviceToken; a set field whose device still
     * exists gives the field; otherwise firstDeviceToken again. Example: with the target set to
     * "abc" and "abc" removed, the first device's token is returned, but the field keeps "abc".
     */
    public String getTargetClientToken() {
        synchronized (stateLock) {
            if (TextUtils.isEmpty(targetClientToken)) {
                return DeviceConnectionManager.SingletonHolder.INSTANCE
                        .firstDeviceToken();
            }
            // 目标 token 对应的设备真实存在
            if (DeviceConnectionManager.SingletonHolder.INSTANCE
                    .hasDevice(targetClientToken)) {
                return targetClientToken;
            }
            return DeviceConnectionManager.SingletonHolder.INSTANCE
                    .firstDeviceToken();
        }
    }

    /**
     * Empty tokens are ignored; the token is stored only when hasDevice reports true for it,
     * otherwise the current value is kept.
     */
    static final void doSetTargetClientToken(TransportServerController controller, String targetClientToken,
            JoinPoint point) {
        synchronized (stateLock) {
            if (TextUtils.isEmpty(targetClientToken)) {
                return;
            }
            if (!DeviceConnectionManager.SingletonHolder.INSTANCE
                    .hasDevice(targetClientToken)) {
                return;
            }
            // Only non-empty tokens of existing devices reach here, and nothing in this class sets
            // the field back to null. A stale value is only bypassed by getTargetClientToken.
            controller.targetClientToken = targetClientToken;
        }
    }

    /**
     * Packs {this, token, point} for SetTargetClientTokenClosure and rethrows any Throwable
     * unchecked.
     */
    public void setTargetClientToken(String targetClientToken) {
        try {
            JoinPoint point = Factory.makeJP(setTargetClientTokenPoint, this, this, targetClientToken);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, targetClientToken, point};
            aspect.weaveJoinPoint(new SetTargetClientTokenClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The command goes to the token resolved at call time, not to a token captured earlier.
     */
    static final void doAddCommandToTarget(TransportServerController controller, ACommand command, JoinPoint point) {
        DeviceConnectionManager.SingletonHolder.INSTANCE.addCommand(
                controller.getTargetClientToken(), command);
    }

    public void addCommandToTarget(ACommand command) {
        try {
            JoinPoint point = Factory.makeJP(addCommandToTargetPoint, this, this, command);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, command, point};
            aspect.weaveJoinPoint(new AddCommandToTargetClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each call creates its own Timer, and so its own thread, with one task due in 3000 ms. If
     * doCancelMonitor does not cancel it first, DisconnectTimerTask reports the client
     * disconnected. The map entry is written after scheduling.
     */
    static final void doOpenDisconnectMonitor(TransportServerController controller, String clientToken,
            JoinPoint point) {

        Timer timer = new Timer();
        timer.schedule(new DisconnectTimerTask(controller, clientToken),
                3000L);

        controller.timers.put(clientToken, timer);
    }

    public void openDisconnectMonitor(String clientToken) {
        try {
            JoinPoint point = Factory.makeJP(openDisconnectMonitorPoint, this, this, clientToken);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, clientToken, point};
            aspect.weaveJoinPoint(new OpenDisconnectMonitorClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Acts only when connectDevice returns true. The ReconnectCommand goes to the resolved target,
     * which may be a different device from clientToken when another target is set. Multicast
     * sending then stops and event 100284 is posted.
     */
    static final void doClientConnected(TransportServerController controller, String clientToken, JoinPoint point) {
        if (DeviceConnectionManager.SingletonHolder.INSTANCE
                .connectDevice(clientToken)) {

            // 向目标客户端发一个 Reconnect 指令
            controller.addCommandToTarget(new ReconnectCommand());

            MulticastManager.getInstance().stopSending();
            EventManager.getInstance().sendToCycle(100284);

        }

    }

    public void clientConnected(String clientToken) {
        try {
            JoinPoint point = Factory.makeJP(clientConnectedPoint, this, this, clientToken);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, clientToken, point};
            aspect.weaveJoinPoint(new ClientConnectedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Acts only when disconnectDevice returns true. The client's queued commands are then dropped
     * and event 100285 is posted; its monitor Timer is left untouched.
     */
    static final void doClientDisconnected(TransportServerController controller, String clientToken,
            JoinPoint point) {
        if (DeviceConnectionManager.SingletonHolder.INSTANCE
                .disconnectDevice(clientToken)) {
            DeviceConnectionManager.SingletonHolder.INSTANCE
                    .clearCommands(clientToken);
            EventManager.getInstance().sendToCycle(
                    100285);
        }

    }

    public void clientDisconnected(String clientToken) {
        try {
            JoinPoint point = Factory.makeJP(clientDisconnectedPoint, this, this, clientToken);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, clientToken, point};
            aspect.weaveJoinPoint(new ClientDisconnectedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Resolves the target first and then disconnects through the public wrapper, so the aspect
     * sees both actions.
     */
    static final void doTargetClientDisconnected(TransportServerController controller, JoinPoint point) {
        controller.clientDisconnected(controller.getTargetClientToken());
    }

    public void targetClientDisconnected() {
        try {
            JoinPoint point = Factory.makeJP(targetClientDisconnectedPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, point};
            aspect.weaveJoinPoint(new TargetDisconnectedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Timer.cancel discards the pending DisconnectTimerTask and ends the Timer's thread. A task
     * already running is not interrupted. An unknown token does nothing.
     */
    static final void doCancelMonitor(TransportServerController controller, String clientToken, JoinPoint point) {
        if (controller.timers.containsKey(clientToken)) {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER,
                        "clientToken: %s 对应的设备发来了心跳请求,认为它在线", clientToken);
            }
            controller.timers.get(clientToken).cancel();
            controller.timers.remove(clientToken);
        }
    }

    /**
     * Only this wrapper is synchronized on the instance, so cancellations are serialised with each
     * other but not with openDisconnectMonitor.
     */
    public synchronized void cancleLastDisconnectMonitor(String clientToken) {
        try {
            JoinPoint point = Factory.makeJP(cancelMonitorPoint, this, this, clientToken);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, clientToken, point};
            aspect.weaveJoinPoint(new CancelDisconnectMonitorClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The order matters. portIndex is reset first so a later startServer scans from PORTS[0]. The
     * ByeCommand is queued while the server is still running, and the stop itself is posted to the
     * handler to run 100 ms later. Multicast sending stops at once.
     */
    static final void doStopServer(TransportServerController controller, JoinPoint point) {
        controller.resetState();
        controller.addCommandToTarget(new ByeCommand());
        GlobalUtil.getHandler().postDelayed(new StopTransportTask(controller), 100L);
        MulticastManager.getInstance().stopSending();
    }

    public void stopServer() {
        try {
            JoinPoint point = Factory.makeJP(stopServerPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, point};
            aspect.weaveJoinPoint(new StopServerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final Object portLock = new Object();

    /**
     * Uses the same lock as nextPort, so a scan in progress sees either the old index or -1 and
     * then restarts from PORTS[0].
     */
    static final void doResetState(TransportServerController controller, JoinPoint point) {
        synchronized (portLock) {
            controller.portIndex = -1;
        }
    }

    /**
     * Private, yet still passed through the aspect like the public actions.
     */
    private void resetState() {
        try {
            JoinPoint point = Factory.makeJP(resetStatePoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, point};
            aspect.weaveJoinPoint(new ResetStateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Tries ports in list order until one is free or nextPort returns -1. Example: with PORTS {a,
     * b, c} and portIndex -1, if a is busy and b is free, the server starts on b and portIndex
     * stays 1. A later scan without resetState then starts at c, not a.
     */
    private Runnable portScanTask = new Runnable() {
        @Override
        public void run() {
            int port = -1;
            while (true) {
                port = nextPort();
                if (port == -1) {
                    if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                        Log.i(LogTag.TRANSPORT_SERVER, "已经遍历完整个可用端口列表");
                    }
                    port = -1;
                    break;
                }
                if (!isPortAvailable(port)) {
                    if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                        Log.i(LogTag.TRANSPORT_SERVER, "此端口不可用: %s", port);
                    }
                    continue;
                } else {
                    if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                        Log.i(LogTag.TRANSPORT_SERVER, "此端口可用: %s", port);
                    }
                    break;
                }
            }
            // -1 means every remaining port in the list was tried and none was free.
            if (port == -1) {
                ToastHelper.postText("创建服务器失败,无可用端口");
            } else {
                if (DeviceConnectionManager.SingletonHolder.INSTANCE
                        .startServer(null, port, 30000)) {
                    ToastHelper.postText("Open Android Server");
                } else {
                    ToastHelper.postText("Open server failed");
                }
            }

        }

    };

    /**
     * Multicast sending starts right away, before the background scan has found a port or started
     * the server.
     */
    static final void doStartServer(TransportServerController controller, JoinPoint point) {
        controller.executor.execute(controller.portScanTask); // 新起一个线程去扫描空闲端口，避免主线程的耗时操作
        MulticastManager.getInstance().startSending();
    }

    public void startServer() {
        try {
            JoinPoint point = Factory.makeJP(startServerPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] state = {this, point};
            aspect.weaveJoinPoint(new StartServerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Public, so callers can check a single port the same way the scan does.
     */
    public boolean isPortAvailable(int port) {
        return NetworkUtils.available(port);
    }

    /**
     * Increments before checking. Once past the end, every call keeps returning -1 until
     * resetState sets the index back to -1. The < 0 check also covers an int that wraps past
     * Integer.MAX_VALUE.
     */
    private int nextPort() {
        synchronized (portLock) {
            portIndex++;
            if (portIndex >= TransportConstants.PORTS.length || portIndex < 0) {
                return -1;
            }
            return TransportConstants.PORTS[portIndex];
        }
    }

    // Rethrows the woven call's checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erases to Throwable, so a checked exception leaves
        // unwrapped. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)", and the method never returns normally.
        throw (T) thrown;
    }

}
