/*
 * Holds three string values, one each for TrainWrite, TrainListent and TrainSound, through plain
 * accessors. The values are kept as strings, not numbers, so any arithmetic needs parsing first.
 */
package com.fenlevo.musicbox.bean;

public class PriceWLS {
	private String TrainWrite;
	private String TrainListent;
	private String TrainSound;

	public String getTrainWrite() {
		return TrainWrite;
	}

	public void setTrainWrite(String trainWrite) {
		TrainWrite = trainWrite;
	}

	public String getTrainListent() {
		return TrainListent;
	}

	public void setTrainListent(String trainListent) {
		TrainListent = trainListent;
	}

	public String getTrainSound() {
		return TrainSound;
	}

	public void setTrainSound(String trainSound) {
		TrainSound = trainSound;
	}

}
