/*
 * Response wrapper pairing a status code with one PriceWLS object as its result.
 */
package com.fenlevo.musicbox.bean;

/**
 * 轮训价格json
 */
public class PriceWLSJson {
	private int code;	// 返回码，200为成功
	private PriceWLS result;

	public int getCode() {
		return code;
	}

	public PriceWLS getResult() {
		return result;
	}
}
