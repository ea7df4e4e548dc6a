/*
 * Keeps a bounded blocking queue of commands for each device id in one static concurrent map,
 * reached through SingletonHolder.INSTANCE. addCommand creates a device's queue on first use and
 * skips commands already queued. getCommandsJson drains a device's queue into a {"commands":
 * [...]} object. When the queue is empty it waits up to three seconds, so a command that arrives
 * soon after the poll is still returned. addDevice and clearDevice replace a queue, and
 * removeDevice and clearAll drop queues, and any commands those queues held are lost.
 */
package com.ellaza.android.manager.transport;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.bean.transport.ACommand;
import com.ellaza.android.bean.transport.DefaultCommand;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;
import com.ellaza.android.util.codec.CodecUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * <p> Command队列管理器。</p>
 **/

class CommandQueueManager {

  /**
   * 客户端长链最大超时时间
   */
  private static final int COMMAND_TIMEOUT_SECONDS = 3;
  /**
   * 命令队列最大长度
   */
  private static final int MAX_QUEUE_SIZE = 1000;

  /**
   * 命令列表
   */
  private static final Map<String, ArrayBlockingQueue<ACommand>> queues = new ConcurrentHashMap<>();

  /**
   * 队列管理器单例对象.
   */
  static final class SingletonHolder {
    static final CommandQueueManager INSTANCE = new CommandQueueManager();
  }

  /**
   * 添加命令到指定设备命令队列
   */
  boolean addCommand(String deviceId, @Nullable ACommand command) {
    if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
      Log.i(LogTag.TRANSPORT_SERVER, "现在对 %s 设备添加命令:%s", deviceId,
          command == null ? "空" : command.toString());
    }
    // An unknown device gets a new queue holding the command, if one is given. A null command
    // still registers the device, and true is returned.
    if (!queues.containsKey(deviceId)) { // 设备没有集合,需要先创建一个空的
      if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.WARN)) {
        Log.w(LogTag.TRANSPORT_SERVER, "命令列表中尚无此设备:%s", deviceId);
      }
      ArrayBlockingQueue<ACommand> queue = newQueue();
      if (command != null) {
        queue.offer(command);
      }
      queues.put(deviceId, queue);
    } else {
      if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
        Log.i(LogTag.TRANSPORT_SERVER, "命令列表中已有此设备:%s", deviceId);
      }
      // For a known device a null command adds nothing and returns false.
      if (command == null) {
        return false;
      }
      ArrayBlockingQueue<ACommand> queue = queues.get(deviceId);
      if (queue != null) { // 命令队列是否为空
        // contains compares with equals, so a command equal to one already queued is not added and
        // false is returned.
        if (queue.contains(command)) {
          return false;
        }
      } else {
        // A device mapped to a null queue throws in debug mode. Otherwise it gets a new empty
        // queue and the command is put into it.
        if (GlobalUtil.isDebugMode()) {
          throw new IllegalArgumentException(
              "初始化过了此设备对应的命令列表,但是,此设备对应的队列竟然为空? internal error");
        }
        queue = newQueue();
        queues.put(deviceId, queue);
      }
      // offer returns false once the queue holds MAX_QUEUE_SIZE (1000) commands. That result is
      // ignored, so the command is dropped and the method still returns true.
      queue.offer(command);
    }
    return true;
  }

  /**
   * 判断指定指定设备指定命令是否存在
   */
  boolean containsCommand(String deviceId, String cmd) {
    if (queues.containsKey(deviceId)) {
      // Wraps the cmd string in a DefaultCommand, so a match depends on how ACommand equality
      // compares it with the queued commands.
      return queues.get(deviceId).contains(new DefaultCommand(cmd));
    } else {
      return false;
    }
  }

  /**
   * 添加设备
   */
  void addDevice(String deviceId) {
    // Replaces any existing queue, so commands already waiting for that device are lost.
    queues.put(deviceId, newQueue());
  }

  /**
   * 获取指定设备的命令的json
   */
  @Nullable
  JSONObject getCommandsJson(@NonNull String deviceId) {
    // A null or empty id returns null at once, before any lookup.
    if (TextUtils.isEmpty(deviceId)) {
      return null;
    }
    if (queues.containsKey(deviceId)) {
      if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
        Log.i(LogTag.TRANSPORT_SERVER, "现在想获取 %s 对应的命令", deviceId);
      }
      ArrayBlockingQueue<ACommand> queue = queues.get(deviceId);
      List<ACommand> cmds;
      if (queue != null) {
        cmds = drainCommands(deviceId, queue);
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
          Log.i(LogTag.TRANSPORT_SERVER, "客户端 %s 对应的命令有 %s 条", deviceId, cmds.size());
        }
        // Null, not an empty object, means nothing was collected, including when a three-second
        // wait ends with no command.
        return cmds.size() > 0 ? toJson(cmds) : null;
      }
      if (GlobalUtil.isDebugMode()) {
        throw new IllegalArgumentException(String
            .format("有此设备:%s, 但是此设备对应的命令队列未初始化, internal error",
                deviceId));
      } else { // touch
        // Outside debug mode a null queue is swapped for an empty one, and null is returned for
        // this call.
        queues.put(deviceId, newQueue());
      }
    } else {
      if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
        Log.i(LogTag.TRANSPORT_SERVER, "getCommandsJson 无此设备: %s", deviceId);
      }
    }
    return null;
  }

  /**
   * Empties the queue into a list in FIFO order. Example: if the queue holds A and B, the result
   * is [A, B] with no wait. If it is empty and C arrives after one second, the result is [C] after
   * about one second. If nothing arrives, the result is [] after about three seconds.
   */
  private List<ACommand> drainCommands(String deviceId, ArrayBlockingQueue<ACommand> queue) {
    List<ACommand> cmds = new ArrayList<>();
    try {
      if (queue.isEmpty()) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
          Log.i(LogTag.TRANSPORT_SERVER, "暂无此设备: %s 的命令:", deviceId);
        }
        // currentTs is set only when INFO logging is on, and is used only for the elapsed-time
        // messages.
        long currentTs = 0L;
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
          currentTs = System.currentTimeMillis();
          Log.i(LogTag.TRANSPORT_SERVER,
              "现在命令列表中无 %s 对应设备的命令,现在设置等待命令,超时时间为 %s s", deviceId,
              COMMAND_TIMEOUT_SECONDS);
        }
        // The timed poll returns null when no command arrives within COMMAND_TIMEOUT_SECONDS.
        ACommand cmd = queue.poll(COMMAND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
          if (cmd == null) {
            Log.i(LogTag.TRANSPORT_SERVER,
                "等待获取设备: %s 对应的命令超时,等待了:%s ms", deviceId,
                System.currentTimeMillis() - currentTs);
          } else {
            Log.i(LogTag.TRANSPORT_SERVER,
                "现在获取到了设备: %s 对应的命令;此次操作等待了:%s ms", deviceId,
                System.currentTimeMillis() - currentTs);
          }
        }
        addIfNotNull(cmds, cmd);
        // The queue can empty between isEmpty and poll, and poll then returns null, which
        // addIfNotNull skips.
        while (!queue.isEmpty()) {
          addIfNotNull(cmds, queue.poll());
        }
      } else {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
          Log.i(LogTag.TRANSPORT_SERVER, "有此设备: %s 对应的命令", deviceId);
        }
        // index only numbers the log lines, and it advances only while INFO logging is on.
        int index = 1;
        addIfNotNull(cmds, queue.poll());
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
          Log.i(LogTag.TRANSPORT_SERVER, "现在添加第 %s 条指令", index++);
        }
        while (!queue.isEmpty()) {
          if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "现在添加第 %s 条指令", index++);
          }
          addIfNotNull(cmds, queue.poll());
        }
      }
    } catch (InterruptedException e) {
      // After an interrupt the method returns the commands collected before it, possibly none.
      e.printStackTrace();
      if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
        Log.i(LogTag.TRANSPORT_SERVER, "获取命令列表的操作被打断了。。。 原因: %s, msg: %s",
            e.getCause(), e.getMessage());
      }
    }
    return cmds;
  }

  private void addIfNotNull(List<ACommand> list, ACommand cmd) {
    if (cmd != null) {
      list.add(cmd);
    }
  }

  /**
   * 删除设备
   */
  void removeDevice(String deviceId) {
    // After removal, addCommand for the same id creates a new queue.
    queues.remove(deviceId);
  }

  /**
   * 清空指定设备的指令
   */
  void clearDevice(String deviceId) {
    // An empty id is ignored, and no queue is created or replaced.
    if (TextUtils.isEmpty(deviceId)) {
      if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
        Log.i(LogTag.TRANSPORT_SERVER,
            "想做清空指定设备的命令列表的操作,但是没有对应的设备: %s",
            deviceId);
      }
      return;
    }
    // A new queue is put in even for an unknown device, so this call also registers it.
    queues.put(deviceId, newQueue());
  }

  /**
   * 清空所有设备
   */
  public void clearAll() {
    // Drops every device and its commands. Later calls to addCommand create queues again.
    queues.clear();
  }

  /**
   * 转json实体
   */
  private JSONObject toJson(List<ACommand> cmds) {
    // The commands are encoded by CodecUtils into an array under the single key "commands".
    return JsonObjectBuilder.create()
        .put("commands", CodecUtils.toJsonArray(cmds))
        .build();
  }

  private ArrayBlockingQueue<ACommand> newQueue() {
    // Each queue holds at most 1000 commands, after which offer refuses new ones.
    return new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
  }

}
