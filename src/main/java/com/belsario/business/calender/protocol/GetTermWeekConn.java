/*
 * Requests the current term week from a web service and reports the result through a
 * TermWeekInterface callback. The constructor builds the parameters, with the date encrypted using
 * branchid, and starts the asynchronous call at once. taskexecute receives the reply string and an
 * error flag, then calls either getTermWeekSucess or getTermWeekErr.
 */
package com.belsario.business.calender.protocol;

import android.content.Context;

import com.belsario.business.calender.data.TermWeek;
import com.belsario.business.calender.protocol.impl.TermWeekInterface;
import com.belsario.core.data.RequestParam;
import com.belsario.core.connection.WebServiceConnection;
import com.belsario.core.util.CryptUtil;
import com.belsario.core.util.ErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class GetTermWeekConn extends WebServiceConnection {
	
	TermWeekInterface mCallBack;

	/**
	 * 获取本周的周次
	 * @param context
	 * @param call
	 * @param ymd
	 * @param sessionId
	 * @param branchid
	 */
	public GetTermWeekConn(Context context,TermWeekInterface call,String ymd,String sessionId,String branchid) {
		
		this.mCallBack = call;
		
		List<RequestParam> params = new ArrayList<RequestParam>();
		
		try {
			// If encryption throws, the trace is printed and the request is still sent, carrying
			// only the parameters added before the failure.
			params.add(new RequestParam("ymd", CryptUtil.encrypt(ymd,branchid)));
			params.add(new RequestParam("apptoken", branchid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncConnect("http://service.login.newmobile.com/", "getTermWeek", sessionId, params, context);
		
	}

	@Override
	public void taskexecute(String str, boolean isError) {
		
		// A null reply or a set error flag gets ErrorMessageUtil's message; a reply that
		// TermWeek.parser turns into null gets a fixed failure text.
		if(str!=null&&!isError){
			ArrayList<TermWeek> weeks = TermWeek.parser(str);
			if(weeks!=null){
				mCallBack.getTermWeekSucess(weeks);
			}else{
				mCallBack.getTermWeekErr("获取失败");
			}
		}else{
			mCallBack.getTermWeekErr(ErrorMessageUtil.getErrorMessage(str, isError));
		}
		
	}

}
