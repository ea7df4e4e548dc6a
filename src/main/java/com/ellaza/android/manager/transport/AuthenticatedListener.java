package com.ellaza.android.manager.transport;

import com.ellaza.android.manager.transport.command.LinkRequests;
import com.ellaza.android.manager.transport.connection.CheckCallback;
import com.ellaza.android.manager.transport.connection.ConnectionCallback;
import com.ellaza.android.manager.transport.connection.ConnectionStep;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;

/**
 * <p>Description: 授权监听者<／p>
 */

abstract class AuthenticatedListener<E extends BaseEventInfo> implements
    ConnectionCallback, Listener.GenericListener<E> {

  public static final String KEY_NAME = "name";

  public static final String KEY_TOKEN = "token";

  private boolean done = false;

  /**
   * 尝试获取锁
   */
  private synchronized boolean tryAcquire() {
    // Returns the previous value and sets done in one synchronized call. The result is false only
    // on the very first call and true afterwards, because done is never reset.
    try {
      return done;
    } finally {
      done = true;
    }
  }

  /**
   * 通过第一次连接获取凭证
   */
  protected void fetchCredentials(final CheckCallback callback) {
    LinkRequests.sendFirstLink(callback.getHost(), callback.getPort(), new LinkRequests.FirstLinkCallback() {
      @Override
      public void onResult(boolean success, String name, String token) {
        // Extras are stored before onCheckResult, so they are already set when the result is
        // delivered. They are stored even when success is false.
        callback.putExtra(KEY_NAME, name);
        callback.putExtra(KEY_TOKEN, token);
        callback.onCheckResult(success);
      }
    });
  }

  protected void handle(ConnectionStep step) {
    // The first caller runs its connection with this listener. Every later caller is cancelled.
    if (tryAcquire()) { // 已经有人在获取了
      step.cancel();
    } else {
      step.start(this);
    }
  }
}
