/*
 * Declares a router-provided service contract that builds a greeting string from a name.
 */
package com.welvivik.library_base.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HelloService extends IProvider {
    String sayHello(String name);
}
