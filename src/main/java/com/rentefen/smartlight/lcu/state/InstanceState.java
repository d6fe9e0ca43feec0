/*
 * Turns a node status string into readable state lines: getInstanceState takes the first two
 * characters of what Methods.getNodeShortAddresss returns and asks getInstanceStateDesc for one
 * text per character, chosen by whether it is '1'. getInstanceStateFlag reads only the second of
 * those characters, so it agrees with the second line of getInstanceState. All texts come from app
 * resources through MyApplication.
 */
package com.rentefen.smartlight.lcu.state;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.utils.Methods;

public class InstanceState {

    public static String getInstanceState(String str){

        StringBuilder sb = new StringBuilder();
        // The returned value needs at least two characters, otherwise substring throws. Example:
        // "10" yields the error line followed by the not-activated line.
        String msg = Methods.getNodeShortAddresss(str).substring(0, 2);
        for(int i=0;i<msg.length();i++){
            if(msg.charAt(i) == '1')
            {
                sb.append(getInstanceStateDesc(i,true)+"\n");
            }
            else
            {
                sb.append(getInstanceStateDesc(i,false)+"\n");
            }
        }
        return sb.toString();
    }

    private static String getInstanceStateDesc(int index,boolean bv){
        String strValue = "";

        // Any index other than 0 or 1 falls through and yields an empty string.
        if (index < 2)
        {
            switch (index)
            {
                case 0:
                {
                    strValue = getString(R.string.example) +(bv? getString(R.string.has_err): getString(R.string.normal));
                    break;
                }
                case 1:
                {
                    strValue = getString(R.string.example) + (bv? getString(R.string.already_activated): getString(R.string.not_activated));
                    break;
                }
            }
        }

        return strValue;
    }

    public static boolean getInstanceStateFlag(String str)
    {
        String msg = Methods.getNodeShortAddresss(str).substring(1, 2);

        if (msg.charAt(0) == '1')
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    private static String getString(int id) {
        return MyApplication.getInstance().getResString(id);
    }
}
