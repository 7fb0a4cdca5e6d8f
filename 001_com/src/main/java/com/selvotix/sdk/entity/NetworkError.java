/*
 * Serializable record of one network error, with public string fields for id, time, action, code
 * and status, and a toString listing all five.
 */
package com.selvotix.sdk.entity;

import java.io.Serializable;

public class NetworkError  implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String nid;

    public String ntime;

    public String naction;

    public String ncode;

    public String nstatus;

    @Override
    public String toString() {
        return "NetworkError [nid=" + nid + ", ntime=" + ntime + ", naction=" + naction + ", ncode=" + ncode + ", nstatus="
                + nstatus + "]";
    }
}
