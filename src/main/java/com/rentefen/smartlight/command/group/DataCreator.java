/*
 * Builds DataInfo payloads in which each parameter becomes its index as hex, the parameter, then
 * "0000", with dataLength counting bytes.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.utils.Methods;

/**
 * 数据生成器
 */
public class DataCreator {

    /**
     * 返回一个空数据
     * @return
     */
    public static DataInfo emptyData() {
        DataInfo di = new DataInfo();
        di.setData("");
        di.setDataLength(0);
        return di;
    }

    /**
     * 创建一个数据
     * @param param
     * @return
     */
    public static DataInfo createData(String... param) {
        StringBuilder sb = new StringBuilder();
        int i = 0; //序号
        int dataLength = 0; //字节数
        for (String p : param) {
            sb.append(Methods.numberToHexStr(i++));
            sb.append(p);
            sb.append("0000");//保留2个字节
            // Adds the parameter's hex length halved plus 4 bytes per entry, e.g. "0A1B" counts 2
            // + 4 = 6; with no parameters the result is "" and 0, the same as emptyData.
            dataLength += p.length() / 2 + 4;
        }
        DataInfo di = new DataInfo();
        di.setData(sb.toString());
        di.setDataLength(dataLength);
        return di;
    }
}
