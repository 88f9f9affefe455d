package com.bm.xsg.bean;

/**
 * 消息抽象类
 */
public abstract class AbstractMessage {

}
