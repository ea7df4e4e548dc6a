/*
 * Runs an external command through Runtime.exec, reads its standard output and then its error
 * output through StreamUtils, and wraps both texts in a CommandResult. A single shared instance
 * comes from a holder class that is loaded lazily. The executor keeps no state of its own.
 */
package com.ellaza.android.manager.usb;

import com.ellaza.android.mapbarmap.util.StreamUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 执行外部命令的工具
 */
public class CommandExecutor {

    /**
     * Holds the two output texts of one command. The constructor trims a text only when
     * StringUtil.isEmpty reports it non-empty, so an empty value is kept exactly as passed.
     */
    public static class CommandResult {

        private String info;
        private String errorInfo;

        public CommandResult(String info, String errorInfo) {
            this.info = info;
            this.errorInfo = errorInfo;
            if (!StringUtil.isEmpty(info)) {
                this.info = info.trim();
            }
            if (!StringUtil.isEmpty(errorInfo)) {
                this.errorInfo = errorInfo.trim();
            }
        }

        public String getInfo() {
            return info;
        }

        @Override
        public String toString() {
            return "Response [info=" + info + ", errorInfo=" + errorInfo + "]";
        }

        /**
         * 检测输出是否为空
         *
         * @return 若ERROR输出和INFO输出都为空，返回true， 否则返回 false
         */
        public boolean isOutputEmpty() {
            return StringUtil.isEmpty(info) && StringUtil.isEmpty(errorInfo);
        }

        /**
         * Any non-empty error text counts as failure; DeviceManager.launchAndForward stops when
         * this is true.
         */
        public boolean hasErrorOutput() {
            return !StringUtil.isEmpty(errorInfo);
        }

    }

    public CommandResult execute(final String command)
            throws IOException {
        // Runtime.exec splits the string on whitespace and runs it without a shell, so no argument
        // can contain a space and no shell syntax is interpreted.
        Process pro = Runtime.getRuntime().exec(command);
        InputStream is = pro.getInputStream();
        InputStream es = pro.getErrorStream();

        // Both streams are read one after the other on the calling thread, standard output first,
        // so this call blocks until that read returns.
        String i = StreamUtils.readFromSocket(is);
        String e = StreamUtils.readFromSocket(es);
        return new CommandResult(i, e);

    }

    public static CommandExecutor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the
     * instance once and only when it is first needed.
     */
    private static class SingletonHolder {
        private static final CommandExecutor instance = new CommandExecutor();
    }
}
