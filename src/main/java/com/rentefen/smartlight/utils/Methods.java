package com.rentefen.smartlight.utils;

import java.math.BigInteger;

/**
 * Static conversion helpers. Hex strings use two characters per byte, and "address" strings are
 * one '0' or '1' character per bit.
 */
public class Methods {
	
	/**
	 * 字符串转换成十六进制字符串
	 * @param String str 待转换的ASCII字符串
	 * @return String 每个Byte两位大写十六进制，无分隔，如: 616C6B
	 */
	public static String strToHexStr(String str)
	{
	
	char[] chars = "0123456789ABCDEF".toCharArray();
	StringBuilder sb = new StringBuilder("");
	// getBytes uses the platform default charset, so a non-ASCII character can yield several bytes
	// and therefore more than two hex digits.
	byte[] bs = str.getBytes();
	int bit;
	
	for (int i = 0; i < bs.length; i++)
	{
	// Masking before the shift keeps the index in 0..15 even for negative bytes; byte 0xC3 gives
	// 12 then 3, appending "C3".
	bit = (bs[i] & 0x0f0) >> 4;
	sb.append(chars[bit]);
	bit = bs[i] & 0x0f;
	sb.append(chars[bit]);
	}
	
	return sb.toString();
	}
	
	
	
	
	
	
	/**
	 * @Description:  根据字符数组  转换为char 类型的字符串，遇到0结束
	 * @param  @param data: 字符数组  maxLength：最大长度
	 * @return String
	 */
	public static String HexToChar(byte[] data, int maxLength) {
		StringBuilder sb = new StringBuilder();
		// maxLength must not exceed data.length. Output stops at the first zero byte, and each
		// byte becomes the char with code 0..255.
		for (int i = 0; i < maxLength; i++) {
			if ((data[i] & 0xFF) == 0) {
				break;
			}
			String tmp = Character.toString(Character.toChars(data[i] & 0xFF)[0]);
			sb.append(tmp);
		}
		return sb.toString();
		
	}
	
	/**
	 * @Description:  hex 字符串转换成 字符串
	* @param hexStr    过程是 :原始的字符串每两个个进行截取，然后转换成十进制，然后根据十进制的ASCII码进行自动转换成符号
	 * @return String
	 */
	public static String hexStrToString(String hexStr){
		
		byte[] pnByte = Methods.toHEX(hexStr);
		String result = Methods.HexToChar(pnByte, pnByte.length);
		return result;
		
	}
	
	/**
	 * @Description:  根据字符数组 转换为 十六进制的字符串
	 * @param  @param data
	 * @return String
	 */
	public static String HexToString(byte[] data, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Pads to two digits so 0x0A gives "0a". Output is lower case, unlike strToHexStr. n
			// must not exceed data.length.
			String tmp = Integer.toHexString(data[i] & 0xFF);
			if (tmp.length() == 1) {
				tmp = "0" + tmp;
			}
			sb.append(tmp);
		}
		return sb.toString();
	}

	/**
	 * @Description: 传入了16进制的string 字符串，转换为2进制格式的字符串 ，然后格式化为传入的格式
	 * @param  @param hexStr 传入的字符串	 * @param  @param formatString	 格式化的字符串
	 * @return String
	 */
	public static String hexStrToBinaryStrWithFormat(String hexStr,String formatString){
		
		String decStr = Methods.hexStrToBinaryStr(hexStr);
		// The binary digits are parsed as a decimal number so a format like "%08d" can pad them.
		// "A" gives "1010", then 1010, then "00001010". More than 19 binary digits overflow a long
		// and throw.
		String result = String.format(formatString, Long.parseLong(decStr));
		return result;
	}
	
	/**
	 * @Description:   16进制 转换为 2进制  可以任意位数
	 * @param  @param hexStr
	 * @return String
	 */
	public static String hexStrToBinStr(String hexStr){
		
		// Empty input returns null, not "". Each byte gives 8 digits, high bit first, so leading
		// zeros are kept.
		if(!hexStr.equals("")){
			byte[] bytes = toHEX(hexStr);
			StringBuilder sb=new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				  byte temp=bytes[i];
                  System.out.println(temp);
				  for(int j=0; j<8; j++){
				   if ((temp & 0x80)==0x80) {
				    sb.append("1");
				   } else if ((temp & 0x80)==0x0) {
				    sb.append("0");
				   }  
				   temp<<=1 ;
				  }
				  }
				 String tmpBin=sb.toString();
			return tmpBin;
		
		}
		
		return null;
	}
	
	
	/**
	 * @Description: 16进制 转换为 2进制
	 * @param  @param hexStr
	 * @return String
	 */
	public static String hexStrToBinaryStr(String hexStr){
		
		// Leading zeros are lost: "0F" gives "1111". Input must fit a signed long.
		long lngValue =  Long.parseLong(hexStr, 16); // convert base 16 string to long
		String  binaryStr =  Long.toBinaryString(lngValue);  // binary value

		return binaryStr;
		
	}
	
	/**
	 * @Description:  16进制转换成为10进制
	 * @param  @param hexStr
	 * @return int
	 */
	public static int hexStrToNumber(String hexStr){

		// Values above 7FFFFFFF throw NumberFormatException.
		int i=Integer.parseInt(hexStr,16);
		 return i;
	}
	
	/**
	 * @Description:  16进制 转换成为10进制
	 * @param  @param hexStr
	 * @return long
	 */
	public static long hexStrToBigNumber(String hexStr){
        BigInteger bi = new BigInteger(hexStr, 16);
        // Only the low 64 bits are kept, so more than 16 hex digits wrap silently.
        return bi.longValue();
	}
	/**
	 * @Description: 2进制 转换为 16进制
	 * @param  @param binaryStr
	 * @return String
	 */
	public static String binaryStrToHexStr(String binaryStr){
		// Result has at least 8 upper-case hex digits.
		return binaryStrToHexStrWithFormat(binaryStr, "%08X");
	}
	
	/**
	 * @Description: 2进制转换为16 进制
	 * @param  @param binaryStr
	 * @param  @param formatString 传入的格式化字符串 
	 * @return String
	 */
	public static String binaryStrToHexStrWithFormat(String binaryStr,String formatString){
		
		
		long ln = Long.parseLong(binaryStr, 2);
	    String hexString = String.format(formatString, ln);
		
		return hexString;
	}
	
	
	/**
	 * @Description:  2进制的 字符串 转换成 十进制
	 * @param  @param binaryStr
	 * @return String
	 */
	public static String binaryStrToDecStr(String binaryStr){
		long ln = Long.parseLong(binaryStr, 2);
		String result = String.format("%d",ln);
		return result;
		
	}
	
	public static String numberToBinaryStrWithFormat(int number,String formatString){

		String str = Integer.toBinaryString(number);
		// Parses binary digits as decimal, as in hexStrToBinaryStrWithFormat. A negative number
		// gives 32 digits and makes Long.parseLong throw.
		String rs = String.format(formatString, Long.parseLong(str));

		return rs;
	}
	
	/**
	 * @Description:  数字转换成为  16进制的字符串
	 * @param  @param number
	 * @return String
	 */
	public static String numberToHexStr(int number){
		
		// Result has at least 4 upper-case digits: 255 gives "00FF".
		return numberToStrWithFormat(number, "%04X");
		
	}
	
	/**
	 * @Description: 按照格式化字符串 
	 * @param  @param number
	 * @param  @param formatString
	 * @return String
	 */
	public static String numberToStrWithFormat(long number,String formatString){
		String result = String.format(formatString,number);
		return result;

	}

	/**
	 * @Description:    字符串转成 hex 数组
	 * @param  @param String HEX数组图谱的字符串
	 * @return byte[]
	 */
	public static byte[] toHEX(String hexString) {
		// An odd trailing character is ignored. Pairs from 80 to FF become negative bytes through
		// the cast.
		byte[] arrayOfByte = new byte[hexString.length() / 2];
		int s,t;
		for (s = 0; s < arrayOfByte.length; s++) {
			t = s * 2;
			arrayOfByte[s] = (byte) Integer.parseInt(hexString.substring(t, t + 2), 16);
		}
		return arrayOfByte;
	}

	/**
	 * @Description:  十六进制的字符串转换为 2进制地址字符串，字节从后往前，每个字节从低位到高位
	 * @param  @param str 十六进制的地址
	 * @return String
	 */
	public static String getNodeShortAddresss(String str){
		if(!str.equals("")){
			byte[] bytes = toHEX(str);
			StringBuilder sb=new StringBuilder();
			// Bytes are read last to first, each from the low bit up. "0100" gives "00000000" then
			// "10000000".
			for (int i = bytes.length-1; i >= 0; i--) {
				  byte temp=bytes[i];
				  for(int j=0; j<8; j++){
					    if ((temp & 0x01)==0x01) {
					    sb.append("1");
					   } else if ((temp & 0x01)==0x0) {
					    sb.append("0");
					   }  
					   temp>>=1 ;
				  }
				  }
				 String tmpBin=sb.toString();
				 System.out.println(" 出来了 ------- "+tmpBin);
			return tmpBin;
		
		}
		
		return null;
	}
	/**
	 * @Description:设置地址信息  
	 * @param  @param nodeAddress 2进制地址字符串
	 * @param  @param addressId 要设置的位置
	 * @param  @param value 是否存在
	 * @return String
	 */
	public static String setNodeShortAddress(String nodeAddress,int addressId,boolean value){
		
		StringBuffer buf = new StringBuffer(nodeAddress);
		// addressId must be in 0..length. Equal to the length, it appends a digit instead of
		// replacing one.
		buf.replace(addressId, addressId+1, value?"1":"0");
		nodeAddress = buf.toString();
		
		return nodeAddress;
		
	}
	
	/**
	 * @Description:   把地址按节点拆开，设置其中一个节点的某一位后重新拼成十六进制字符串
	 * @param  @param nodeAddress 地址
	 * @param  @param nodeCount地址的数量
	 * @param  @param nodeIndex 要修改的节点
	 * @param  @param addressIndex 该节点中第几位地址
	 * @param  @param addressValue
	 * @return String
	 */
	public static String setNodeShortAddressGroup(String nodeAddress,int nodeCount,int nodeIndex,int addressIndex,boolean addressValue){
		
		StringBuilder strBuilder = new StringBuilder();
		// nodeAddress length should divide evenly by nodeCount, or trailing characters are
		// dropped. A nodeCount of 0 throws ArithmeticException.
		int nodeHexStrLength = nodeAddress.length()/nodeCount;			//  每个节点的十六进制长度
		
		for (int i = 0; i < nodeCount; i++){
			
			String nodeHexStr = nodeAddress.substring(i*nodeHexStrLength, (i+1)*nodeHexStrLength);
			String nodeBinaryStr = Methods.getNodeShortAddresss(nodeHexStr);//转换成二进制
			if(i == nodeIndex){
				String newNodeBinaryStr = Methods.setNodeShortAddress(nodeBinaryStr, addressIndex, addressValue);
				nodeHexStr = Methods.getNodeShortAddressToHexStr(newNodeBinaryStr);
			} else {
				
				// Untouched nodes still go through binary and back, so every node comes out as
				// upper-case hex.
				nodeHexStr = Methods.getNodeShortAddressToHexStr(nodeBinaryStr);
			}
			
			strBuilder.append(nodeHexStr);
		}
		
		return strBuilder.toString();
		
	}
	
	/**
	 * @Description: 2进制地址字符串反转后 转换成 十六进制
	 */
	public static String getNodeShortAddressToHexStr(String nodeShortAddresss){	
	  String str="";
	  int le=8;
	  int sel=0;
	  // Reversing undoes getNodeShortAddresss. "0000000010000000" becomes "0000000100000000",
	  // which reads as "01" and "00", giving "0100" again.
	  StringBuffer reversed = new StringBuffer(nodeShortAddresss).reverse();
		nodeShortAddresss = reversed.toString();		
		
		// Bits beyond a multiple of 8 are dropped.
		sel = nodeShortAddresss.length()/le;
		
	    StringBuilder sb=new StringBuilder();
	    for(int i=0;i<sel;i++){
	        String  t=nodeShortAddresss.substring(i*le, (i+1)*le);
	        sb.append(Methods.binaryStrToHexStrWithFormat(t,"%02X"));
	    }
	    str=sb.toString();
	    String resultStr = str.toUpperCase();
	    return resultStr;
		
	}
	
	
	
	
	
	
	/** 
     * Convert hex string to byte[] 
     * @param hexString the hex string 
     * @return byte[] 
     */  
    public static byte[] hexStringToBytes(String hexString) { 
        // Null or empty input returns null. An odd trailing character is ignored.
        if (hexString == null || hexString.equals("")) { 
            return null; 
        } 
        hexString = hexString.toUpperCase(); 
        int length = hexString.length() / 2; 
        char[] hexChars = hexString.toCharArray(); 
        byte[] d = new byte[length]; 
        for (int i = 0; i < length; i++) { 
            int pos = i * 2; 
            // "1a" becomes 1 << 4 | 10 = 26.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1])); 
        } 
        return d; 
    } 
    /** 
     * Convert char to byte 
     * @param c char 
     * @return byte 
     */  
     private static byte charToByte(char c) { 
        return (byte) "0123456789ABCDEF".indexOf(c); 
    }
  /**
   * @Description: 把字符串转换成为 int类型
   * @param  @param binStr  2进制字符串
   * @return int
   */
     public static int binStrToInt(String binStr){
                 return Integer.parseInt(binStr,2);
                 
     }
	 
	
	
	 /**
	  * @Description:  把HEX显示的IP地址转换为IP地址
	  * @param  @param ipHexStr  HEX的IP字符串
	  * @return String  IP:192.168.1.12
	  */
	 public static String HexStrToIpAddress(String ipHexStr){
		 StringBuilder sb = new StringBuilder();
		 int addressLength = 4;
		 for(int i = 0; i < addressLength; i++) {
				String ipPart = ipHexStr.substring(i * 2, (i + 1) * 2);
				sb.append(Methods.hexStrToNumber(ipPart) + "");
				sb.append(".");
			}
			String ipAddr = sb.toString();
			// Drops the trailing dot.
			String ip = ipAddr.substring(0, ipAddr.length() - 1);
			return ip;
	 }
	 
	
	 /**
	  * @Description:  获取到新的地址id（第一个为0的位置）
	  * @param  @param addressBinStr
	  * @return int
	  */
	 public static int getNewAddressId(String  addressBinStr){
		 
		 // Returns -1 when every bit is '1' or the string is empty.
		 int id=addressBinStr.indexOf("0");
		 
		 return id;
		 
	 }
	 
	 /**
	  * @param addressBinStr 2进制的地址字符串
	  * @return 为1的位置
	  */
	 public static int[] getExsitsAddressId(String  addressBinStr){
		 StringBuilder sb = new StringBuilder();
		 
		 for (int i = 0; i < addressBinStr.length(); i++) {
			 char head=addressBinStr.charAt(i);
			 // Indices are string positions, in the order getNodeShortAddresss produces.
			 if(head=='1')  sb.append(i+",");
		}
		 
		 String idStr = sb.toString();
		 int[] idArr;
		 if(StringUtil.isEmpty(idStr)){
			 idArr = new int[0];
		 } else {
			 String[]  idStrArr = idStr.split(",");
			 int idGroupLen = idStrArr.length;
			 idArr = new int[idGroupLen];
			 for (int i = 0; i < idGroupLen; i++) {
				idArr[i] = Integer.parseInt(idStrArr[i]);
			}
			 
		 }
		
		return idArr;
	 }
	 /**
	  * @Description:  得到存在的分组id
	  * @param  @param gidHexStrArr
	  * @return String[]
	  */
	  public static String[] getExsitsGid(String[] gidHexStrArr){
		  StringBuilder sb = new StringBuilder(); 
		  for (int i = 0; i < gidHexStrArr.length; i++) {
			String currentGid = gidHexStrArr[i];
			// "FFFFFFFE" marks an empty slot, matched case-insensitively.
			if(!currentGid.toUpperCase().equals("FFFFFFFE")){
				sb.append(currentGid+",");
			}
		  }
		  String gidArrStr = sb.toString();
		  String[] gidArr;
		  if(StringUtil.isEmpty(gidArrStr)){
			  gidArr = new String[0];
		  } else {
			  gidArr = sb.toString().split(",");
		  }
		  return gidArr;
	  }
	  
	  
	  /**
	   * @Description:设置分组的id 
	   * @param  @param gidGroup
	   * @param  @param newGid 新的分组id
	   * @return String[]
	   */
	  public static String[] setGidToGroup(String[] gidGroup,String newGid){
		  
		  // Changes the given array in place. It stops at the first slot equal to newGid or fills
		  // the first "FFFFFFFE" slot, whichever comes first. If neither exists, nothing changes.
		  for (int i = 0; i < gidGroup.length; i++) {
			  String currentGid = gidGroup[i].toUpperCase();
			  
			 if(currentGid.equals(newGid.toUpperCase())){
				 break;
			 } else if(currentGid.equals("FFFFFFFE")){
				gidGroup[i] = newGid;
				break;
			}
		}
		  
		  return gidGroup;
		  
	  }
	  
	  
	  /**
		 * 将字符串数组转换为字符串
		 * 
		 * @param array
		 * @return
		 */
		public static String stringArrayToString(String[] array) {
			StringBuilder sb = new StringBuilder();
			// A null array gives "".
			if(array != null){
				for(int i = 0; i < array.length; i++) {
					sb.append(array[i]);
				}
			}
			return sb.toString();
		}
		
		/**
		 * @Description: 取得空的地址字符串
		 * @param  @param count 字符的长度
		 * @return String
		 */
		public static String getEmptyAddr(int count){
			
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < count; i++) {
				sb.append("0");
			}
			return sb.toString();
			
		}
		
		/**
		 * @Description:  从查询区域的结果字符串中取出区域地址，转换为2进制字符串
		 * @param  @param str
		 * @return String
		 */
		public static String  dealSelectAreaResult(String str){
			
			// str must hold at least 40 characters. Characters 36 to 39 are the two-byte area
			// field.
			String area = str.substring(36, 40);
			String areaValue = Methods.getNodeShortAddresss(area);
			
			String newString = areaValue;
			System.out.println("查询区域结果   "+newString);
			return newString;
			
			
		}

}
