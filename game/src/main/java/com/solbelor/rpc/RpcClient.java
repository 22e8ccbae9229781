package com.solbelor.rpc;

import com.solbelor.rpc.exception.RpcException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the ads server: a POST of the parameters as JSON to the server's address plus the
 * method's name, answered by a JSON object.
 */
public class RpcClient {
	public static final String SERVER_SETTING = "ads.server";

	/** params holds names and values in turn. */
	public static JSONObject call(String method, Object... params)
			throws RpcException {
		try {
			JSONObject request = new JSONObject();
			for (int i = 0; i < params.length; i += 2) {
				request.put((String) params[i], params[i + 1]);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl()
					+ method).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RpcException(method + ": HTTP " + conn.getResponseCode(), null);
			}
			return new JSONObject(read(conn.getInputStream()));
		} catch (IOException e) {
			throw new RpcException(method, e);
		} catch (JSONException e) {
			throw new RpcException(method, e);
		}
	}

	private static Properties settings;

	/** rpc.properties is read at the first call; the system property is read at every call. */
	private static synchronized String serverUrl() throws IOException {
		if (settings == null) {
			Properties loaded = new Properties();
			InputStream in = RpcClient.class.getResourceAsStream("rpc.properties");
			loaded.load(in);
			in.close();
			settings = loaded;
		}
		return System.getProperty(SERVER_SETTING, settings.getProperty(SERVER_SETTING));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toString("UTF-8");
	}
}
