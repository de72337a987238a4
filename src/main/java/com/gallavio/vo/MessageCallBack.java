package com.gallavio.vo;

/**
 * The JSON answer of the pages' AJAX calls: a status code, a message and the page to go to next.
 */
public class MessageCallBack {
	private String status;
	private String message;
	private String url;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
