package com.fenlevo.musicbox.bean;

/**
 * 创作二级目录，创作左侧的二级目录
 */
public class TrainWriteSecond {
}
