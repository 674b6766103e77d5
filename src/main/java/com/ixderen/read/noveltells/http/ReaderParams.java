/*
 * Builds the signed JSON body for requests. The constructor gathers app and device fields into two
 * parallel stores: name=value strings for signing and a pair map for the body. generateParamsJson
 * sorts and joins the strings, signs them with RSA and adds the signature to the body, so
 * putExtraParams calls must come before it to be signed.
 */
package com.ixderen.read.noveltells.http;

import android.content.Context;

import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixderen.read.lib_common.net.utils.RsaSignUtils;

public class ReaderParams {
	
	private final String TAG = ReaderParams.class.getSimpleName();
	List<String> paramList=new ArrayList<>();
	ReaderNameValuePair jsonParams=new ReaderNameValuePair();
	
	public ReaderParams(Context mContext){
		// A null context falls back to the application context.
		if(mContext==null){
			mContext= ReaderApplication.getAppContext();
		}
		String appId=Utils.getAppID(mContext);
		String sysType= Utils.getOsType();
		String product=Utils.getProduct(mContext);
		String sysVer=Utils.getSystemVersion();
		// time is in seconds and signKey in milliseconds, each from its own clock read.
		String time=System.currentTimeMillis()/1000+"";
		String signKey=System.currentTimeMillis()+"";
		String token=Utils.getToken(mContext);
		String udid= DeviceIdUtil.getDeviceId(mContext);
		String ver= Utils.getAppVersionName(mContext);
		String uid= Utils.getUID(mContext);
		String device = Utils.getSystemModel();
		String marketChannel=Utils.getChannelName(mContext);
		paramList.add("appId="+appId);
		paramList.add("osType="+sysType);
		paramList.add("product="+product);
		paramList.add("sysVer="+sysVer);
		paramList.add("time="+time);
		paramList.add("signKey="+signKey);
		paramList.add("token="+token);
		paramList.add("udid="+udid);
		paramList.add("ver="+ver);
		paramList.add("uid="+uid);
		paramList.add("device="+device);

		paramList.add("marketChannel="+marketChannel);
		paramList.add("packageName=com.reader");

		jsonParams.put("appId",appId);
		jsonParams.put("osType",sysType);
		jsonParams.put("product",product);
		jsonParams.put("sysVer",sysVer);
		jsonParams.put("time",time);
		jsonParams.put("signKey",signKey);
		jsonParams.put("token",token);
		jsonParams.put("udid",udid);
		jsonParams.put("ver",ver);
		jsonParams.put("uid",uid);
		jsonParams.put("device",Utils.getSystemModel());
		jsonParams.put("packageName","com.reader");
		jsonParams.put("marketChannel",marketChannel);
	}
	
	public String generateParamsJson(){
		String privateKey="YOUR_RSA_PRIVATE_KEY";
		// The sign value goes into the JSON only, not into the signed string.
		String sign= RsaSignUtils.sign(getSortedParams(paramList), privateKey, "utf-8");
		jsonParams.put("sign", sign);
		Utils.printLog("ReaderParams", "generateParamsJson:sign:" + sign);
		return jsonParams.toJson();
	}
	
	public String getSortedParams(List<String> paramList){
		StringBuilder tidyParams=new StringBuilder();
		// Sorting works on whole name=value strings and reorders paramList in place; e.g. [ver=1,
		// appId=x] joins to appId=x&ver=1.
		Collections.sort(paramList);
		for(int i=0;i<paramList.size();i++){
			if(i==0){
				tidyParams.append(paramList.get(i));
			}else{
				tidyParams.append("&"+paramList.get(i));
			}
		}
		Utils.printLog("ReaderParams", "getSortedParams:" + tidyParams.toString());
		return tidyParams.toString();
	}
	 
	public void putExtraParams(String name,String value){
		// A repeated name overwrites the JSON value but adds a second entry to the signed string.
		paramList.add(name+"="+value);
		jsonParams.put(name, value);
	}

	
}
