package com.ellaza.android.bean.transport;

import com.ellaza.android.controller.TransportServerController;

/**
 * 此类为服务器发送给客户端的命令抽象基类，为任务类型 command ，
 * 创建时自动生成 missionToken
 * <p>
 * 遵守规则见 {@link Jsonable#parseToJson()}
 */
public abstract class AMissionCommand extends ACommand {


    /**
     * Each instance takes its missionToken from the shared TransportServerController generator.
     */
    public AMissionCommand() {
        super(TransportServerController.InstanceHolder.INSTANCE.generateToken());
    }

}
