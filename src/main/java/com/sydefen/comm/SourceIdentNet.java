/*
 * Marks an ident as a network stream, which isNet checks; it adds no state of its own.
 */
package com.sydefen.comm;

/**
 * A stream from a stored network device, found by its record name in EyeDeviceManager.
 */
public class SourceIdentNet extends SourceIdent {
	public SourceIdentNet(String recordName, byte chanIndex) {
		super(recordName, chanIndex);
	}
}
