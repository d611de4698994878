package com.belsario.core.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsario.business.calender.R;
import com.belsario.core.data.RequestParam;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * WebService(SOAP 1.1)异步请求基类
 * 
 */
public abstract class WebServiceConnection {

	/**
	 * 连接及读取超时（毫秒）
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * 请求结果回调，always called once per asyncConnect, on the main thread.
	 * 
	 * @param result
	 *            the text of the response's return element ("" when it has none) when isError is
	 *            false; otherwise the SOAP faultstring, the HTTP status line, or the exception text
	 * @param isError
	 *            请求是否出错
	 */
	public abstract void taskexecute(String result, boolean isError);

	/**
	 * 异步调用WebService。The endpoint is the string resource webservice_url, read here on the
	 * calling thread together with the envelope; the HTTP POST runs on a new thread.
	 * 
	 * @param namespace
	 *            operation namespace; the SOAPAction header is namespace + method
	 * @param method
	 *            operation name
	 * @param sessionId
	 *            sent as the sessionId header element
	 * @param params
	 *            sent in order as children of the operation element
	 * @param context
	 *            used to read the endpoint URL
	 */
	public void asyncConnect(String namespace, String method, String sessionId, List<RequestParam> params, Context context) {
		final String url = context.getString(R.string.webservice_url);
		final String action = "\"" + namespace + method + "\"";
		final byte[] envelope = buildEnvelope(namespace, method, sessionId, params).getBytes(StandardCharsets.UTF_8);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				boolean isError = true;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setFixedLengthStreamingMode(envelope.length);
					conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
					conn.setRequestProperty("SOAPAction", action);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(envelope);
					} finally {
						out.close();
					}
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						Node ret = DocumentHelper.parseText(readText(conn.getInputStream()))
								.selectSingleNode("//*[local-name()='return']");
						result = ret == null ? "" : ret.getText();
						isError = false;
					} else {
						String message = conn.getResponseMessage();
						String status = "HTTP " + code + (message == null ? "" : " " + message);
						result = faultString(readText(conn.getErrorStream()), status);
					}
				} catch (DocumentException e) {
					result = "响应解析失败：" + e.getMessage();
				} catch (Exception e) {
					// IOException (refused, timeout, cleartext not permitted...) and anything else,
					// so that the callback is never skipped.
					result = e.toString();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String r = result;
				final boolean err = isError;
				handler.post(new Runnable() {
					@Override
					public void run() {
						taskexecute(r, err);
					}
				});
			}
		}).start();
	}

	/**
	 * 组装SOAP 1.1请求报文，所有文本值均做XML转义
	 */
	private static String buildEnvelope(String namespace, String method, String sessionId, List<RequestParam> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		sb.append("<soap:Header><sessionId>").append(escape(sessionId)).append("</sessionId></soap:Header>");
		sb.append("<soap:Body><n:").append(method).append(" xmlns:n=\"").append(escape(namespace)).append("\">");
		if (params != null) {
			for (RequestParam p : params) {
				sb.append('<').append(p.getName()).append('>').append(escape(p.getValue()))
						.append("</").append(p.getName()).append('>');
			}
		}
		sb.append("</n:").append(method).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/**
	 * XML转义(&amp; &lt; &gt; &quot; &apos;)，null视为空串
	 */
	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 取出SOAP Fault的faultstring；报文为空、无法解析或没有faultstring时返回status
	 */
	private static String faultString(String body, String status) {
		if (body == null || body.length() == 0) {
			return status;
		}
		try {
			Node fault = DocumentHelper.parseText(body).selectSingleNode("//*[local-name()='faultstring']");
			if (fault != null && fault.getText().length() > 0) {
				return fault.getText();
			}
		} catch (DocumentException e) {
			// 非XML的错误页面
		}
		return status;
	}

	/**
	 * 以UTF-8读取全部内容并关闭流；in为null时返回null
	 */
	private static String readText(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

}
