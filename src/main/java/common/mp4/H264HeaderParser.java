/*
 * Parse looks for an SPS in an Annex-B frame and keeps the picture size it describes. The getters
 * report that size, or 0 before any SPS has been found and after Clear.
 */
package common.mp4;

import java.nio.ByteBuffer;
import java.util.List;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.Size;

/**
 * Keeps the sequence parameter set found in an Annex-B frame and gives the picture size it
 * describes.
 */
public class H264HeaderParser
{
	private Size mSize;

	public void Clear()
	{
		mSize = null;
	}

	/** Returns true when the frame carried an SPS. */
	public boolean Parse(byte[] frame)
	{
		List<ByteBuffer> sps = H264Utils.getRawSPS(ByteBuffer.wrap(frame));
		// A frame without an SPS leaves any earlier size in place, and only the first SPS in a
		// frame is read.
		if (sps.isEmpty())
			return false;
		SeqParameterSet set = H264Utils.readSPS(sps.get(0));
		mSize = H264Utils.getPicSize(set);
		return true;
	}

	public int getWidth()
	{
		return mSize == null ? 0 : mSize.getWidth();
	}

	public int getHeight()
	{
		return mSize == null ? 0 : mSize.getHeight();
	}
}
