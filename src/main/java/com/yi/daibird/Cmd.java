/*
 * Dispatches string commands; only "telecommunication" is handled, returning the carrier code, and
 * every other command returns "".
 */
package com.yi.daibird;

import com.yi.common.Func;

public class Cmd {
	public static String strcmd(String cmd,String arg0,String arg1,String arg2,String arg3,String arg4) {
		String rst = "";
		if(cmd.equals("telecommunication")){
			 rst = Func.getTelecommunication(Main.m_instance);
		}
		return rst;
	}
}
