/*
 * Sends requests to the BP server, each on a new thread. getLoginAd hands the raw login ad text,
 * or null on failure, to the caller's Handler as message MSG_LOGIN_AD. postRoleInfo uploads role
 * data as JSON and ignores the answer, and both go through request.
 */
package com.bp.sdkplatform.util;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * BP服务器的请求, 都在子线程里执行
 */
public class BPHttpAction {

	public static final String BASE_URL = "http://YOUR-BP-SERVER-HOST/";
	public static final String FAQ_URL = BASE_URL + "faq.html";
	public static final int MSG_LOGIN_AD = 38;

	// 获取登录页广告, 结果以 what=38 的消息发给handler
	public static void getLoginAd(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// sendToTarget queues the answer on the handler's own looper, so its code may
				// touch views even though the request ran here.
				handler.obtainMessage(MSG_LOGIN_AD, request(BASE_URL + "login_ad.json", null)).sendToTarget();
			}
		}).start();
	}

	// 上传角色信息
	public static void postRoleInfo(final String uid, final BPRoleInfo roleInfo, final boolean create) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("uid", uid);
					json.put("role_level", roleInfo.getRole_level());
					json.put("role_money", roleInfo.getRole_money());
					json.put("roleId", roleInfo.getRoleId());
					json.put("roleName", roleInfo.getRoleName());
					json.put("serverId", roleInfo.getServerId());
					json.put("create", create);
					request(BASE_URL + "role", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// body为null时GET, 否则POST; 失败返回null
	private static String request(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// setDoOutput turns the connection from its default GET into a POST.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// A 2500-byte answer is read as 1024, 1024 and 452 bytes before read returns -1.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
