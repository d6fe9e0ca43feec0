package com.rentefen.smartlight.command;

import com.rentefen.smartlight.utils.Methods;

public class LcuCommand {

    /**
     * 把GID,命令码，命令内容转换为byte
     *
     * @param gid        GID
     * @param serialNo   系列号
     * @param cmdCode    命令码
     * @param cmdContent 命令内容
     * @param caver      校验码
     * @return
     */
    public static byte[] createCmd(String cmdHead, String gid, String serialNo, String cmdCode, String cmdContent,
                                   String caver, String cmdTail) {
        // The parts are joined with no separators, so each one must already be fixed-width hex in
        // wire order.
        String cmd = cmdHead + gid + serialNo + cmdCode + cmdContent + caver + cmdTail;
        byte[] cmdByte = Methods.toHEX(cmd);
        return cmdByte;
    }


}
