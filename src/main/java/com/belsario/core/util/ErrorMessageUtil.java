package com.belsario.core.util;

/**
 * 网络请求错误信息处理
 * 
 */
public class ErrorMessageUtil {

	/**
	 * 根据请求结果得到显示给用户的错误信息
	 * 
	 * @param result
	 *            请求返回的内容或错误描述
	 * @param isError
	 *            请求是否出错
	 * @return a no-answer message when result is null or empty; otherwise "请求失败：" followed by
	 *         result when isError, else result itself
	 */
	public static String getErrorMessage(String result, boolean isError) {
		if (result == null || result.length() == 0) {
			return "服务器无响应，请检查网络";
		}
		if (isError) {
			return "请求失败：" + result;
		}
		return result;
	}

}
