/*
 * Contract for a control command that reports its type code and produces its encoded bytes.
 */
package com.sydefen.comm;

public interface IControlCommand
{
	public int getCommandType();
	public byte[] execute();
}
