/*
 * Holds the id and ts that identify one application to revoke.
 */
package com.welvivik.mvvm.module.truckservice.entity;

import java.io.Serializable;

public class RevokeBody implements Serializable {
    public String ts;
    public String id;
}
