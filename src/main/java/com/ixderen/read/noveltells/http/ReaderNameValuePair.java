/*
 * Collects string pairs in a map and serializes them with Gson as one JSON object.
 */
package com.ixderen.read.noveltells.http;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderNameValuePair {
	
	List<Map<String,String>> pairList=new ArrayList<>();
	HashMap<String, String> pairMap=new HashMap<>();
	
	Gson gson;
	
	public ReaderNameValuePair(){
		 gson=new Gson();
	}
	
	public void put(String name,String value){
		pairMap.put(name, value);
	}
	
	public String toJson(){
		pairList.clear();
		pairList.add(pairMap);
		String json=gson.toJson(pairList);
		// Gson renders the one-map list as [{...}]; cutting the first and last characters leaves
		// {...}, e.g. {"a":"1"}.
		return  json.substring(1,json.length()-1);
	}
}
