/*
 * Integer status codes for SSH connection, SFTP opening and upload outcomes, each with a distinct
 * value.
 */
package com.rentefen.smartlight.utils;

public class SshStatus {

    public static final int connSuccess = 6;
    public static final int connErr = 1;
    public static final int sftpOpenErr = 2;
    public static final int success = 3;
    public static final int fail = 4;
    public static final int upload = 5;
}
