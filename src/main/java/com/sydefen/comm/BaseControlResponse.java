/*
 * Base for control responses; both accessors return zero unless a subclass overrides them.
 */
package com.sydefen.comm;

// 基本类
public class BaseControlResponse 
{
	public BaseControlResponse()
	{
	}
	
	// 获取命令类型
	protected int getCommandType()
	{
		return 0;
	}
	
	// 获取命令返回值
	protected int getCommandResult()
	{
		return 0;
	}
}
