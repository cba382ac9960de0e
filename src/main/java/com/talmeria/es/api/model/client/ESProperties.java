/*
 * Holds the settings ESIndexApi is built from. For the connection these are the protocol, the host
 * list and the port, plus the optional userName, password and serverName. Six more values tune the
 * bulk processor. The connection fields start as null or 0 and must be set by the caller; the bulk
 * fields start at the values shown.
 */
package com.talmeria.es.api.model.client;

import java.util.List;

/**
 * Connection settings and BulkProcessor settings. The bulk values start at BulkProcessor's own
 * defaults, with a flush every 5 seconds.
 */
public class ESProperties {

    private String protocol;
    /**
     * A list, so several hosts can be given; the single port and protocol fields serve every
     * entry.
     */
    private List<String> host;
    private int port;

    private String userName;
    private String password;
    /**
     * Going by ESIndexApiTest, this selects the authentication: null for none, "aliyun" with a
     * user name for basic credentials, and "aws" for request signing.
     */
    private String serverName;

    /**
     * Number of actions per bulk before a flush; 1000 matches BulkProcessor's default.
     */
    private int bulkSize = 1000;
    /**
     * A bare number with no unit. It matches BulkProcessor's 5 MB default, so any change must use
     * the unit that the code building the processor applies.
     */
    private long bulkByteSize = 5;
    /**
     * BulkProcessor itself has no timed flush by default; 5 makes queued actions go out every 5
     * seconds even when they stay below the size limits.
     */
    private long bulkFlushInterval = 5;
    private int bulkConcurrent = 1;
    /**
     * First delay before a rejected bulk is retried, up to bulkBackoffRetry times; 50 and 8 mirror
     * BulkProcessor's backoff defaults.
     */
    private long bulkBackoffInitialdelay = 50;
    private int bulkBackoffRetry = 8;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public List<String> getHost() {
        return host;
    }

    public void setHost(List<String> host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * The bulk accessors have no get prefix, so JavaBeans introspection sees these as write-only
     * properties.
     */
    public int bulkSize() {
        return bulkSize;
    }

    public void setBulkSize(int bulkSize) {
        this.bulkSize = bulkSize;
    }

    public long bulkByteSize() {
        return bulkByteSize;
    }

    public void setBulkByteSize(long bulkByteSize) {
        this.bulkByteSize = bulkByteSize;
    }

    public long bulkFlushInterval() {
        return bulkFlushInterval;
    }

    public void setBulkFlushInterval(long bulkFlushInterval) {
        this.bulkFlushInterval = bulkFlushInterval;
    }

    public int bulkConcurrent() {
        return bulkConcurrent;
    }

    public void setBulkConcurrent(int bulkConcurrent) {
        this.bulkConcurrent = bulkConcurrent;
    }

    public long bulkBackoffInitialdelay() {
        return bulkBackoffInitialdelay;
    }

    public void setBulkBackoffInitialdelay(long bulkBackoffInitialdelay) {
        this.bulkBackoffInitialdelay = bulkBackoffInitialdelay;
    }

    public int bulkBackoffRetry() {
        return bulkBackoffRetry;
    }

    public void setBulkBackoffRetry(int bulkBackoffRetry) {
        this.bulkBackoffRetry = bulkBackoffRetry;
    }
}
