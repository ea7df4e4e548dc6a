/*
 * Implements the greeting service and registers it with ARouter under "/service/hello"; its init
 * step does nothing.
 */
package com.welvivik.library_base.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/service/hello", name = "测试服务")
public class HelloServiceImpl implements HelloService {

    @Override
    public void init(Context context) {

    }

    @Override
    public String sayHello(String name) {
        return "hello, " + name;
    }
}
