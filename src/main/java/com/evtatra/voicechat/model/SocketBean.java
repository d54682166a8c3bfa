/*
 * Holds a server endpoint as a numeric IP and a port; the no-argument constructor sets both to
 * zero.
 */
package com.evtatra.voicechat.model;

public class SocketBean {

    private long ip;
    private int port;

    public SocketBean() {
        super();
        this.ip = 0;
        this.port = 0;
    }

    public SocketBean(long ip, int port) {
        super();
        this.ip = ip;
        this.port = port;
    }

    /**
     * 获取IP
     * @return
     */
    public long getIp() {
        return ip;
    }
    
    /**
     * 获取端口
     * @return
     */
    public int getPort() {
        return port;
    }

    /**
     * Takes an int although the field is a long, so larger IP values can only be set through the
     * constructor.
     */
    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return"套接字的ip为：" +ip+"，端口为："+port;
    }

}
