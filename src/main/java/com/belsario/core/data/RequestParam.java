package com.belsario.core.data;

/**
 * WebService请求参数，名称与值
 * 
 */
public class RequestParam {

	/**
	 * Used as the element name inside the SOAP operation element, so it must be a valid XML
	 * name. It is written as is, not escaped.
	 */
	private final String name;
	/**
	 * Written as the element's text, XML-escaped. A null value is sent as an empty element.
	 */
	private final String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
