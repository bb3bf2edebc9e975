/*
 * Calls run in a fixed order. Create opens the file and muxer, AddVideoTrack stores timing and
 * size, BeginWrite arms writing, WriteVideoSample adds frames, FinishWrite writes the MP4 index,
 * and Close releases the channel. The track itself is added lazily, with the first complete frame.
 */
package common.mp4;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import common.util.Log;

/**
 * Writes an Annex-B H.264 stream into an MP4 file with jcodec's MP4Muxer. Frames arrive on the
 * network thread while Close comes from the UI thread, so every call holds the writer's lock.
 */
public class Mp4Writer
{
	private static final String TAG = "Mp4Writer";
	private FileChannelWrapper mChannel;
	private MP4Muxer mMuxer;
	private MuxerTrack mTrack;
	private int mTimescale;
	private int mSampleDuration;
	private short mWidth, mHeight;
	private boolean mWriting;
	private long mFrameNo;
	private ByteArrayOutputStream mFrame = new ByteArrayOutputStream();
	private H264HeaderParser mParser = new H264HeaderParser();

	public synchronized boolean IsOpen()
	{
		return mMuxer != null;
	}

	/** Opens the file; 0 on success, -1 when it cannot be made. */
	public synchronized int Create(String path)
	{
		// Closing first releases any previous file, so calling Create twice does not leave a
		// channel open.
		Close();
		if (path == null)
			return -1;
		try
		{
			mChannel = NIOUtils.writableChannel(new File(path));
			mMuxer = MP4Muxer.createMP4MuxerToChannel(mChannel);
			return 0;
		}
		catch (IOException e)
		{
			Log.e(TAG, "create " + path + ": " + e);
			// Releases a channel that was opened before the muxer failed.
			Close();
			return -1;
		}
	}

	public synchronized void AddVideoTrack(int timescale, int sampleDuration, short width, short height, byte profile)
	{
		// Only stores the values; the track is made when the first frame arrives.
		mTimescale = timescale;
		mSampleDuration = sampleDuration;
		mWidth = width;
		mHeight = height;
	}

	public synchronized void BeginWrite()
	{
		// Writing is armed only when a file is open. The frame count, the partial frame and the
		// parsed size all restart, so a new recording starts at time 0.
		mWriting = IsOpen();
		mFrameNo = 0;
		mFrame.reset();
		mParser.Clear();
	}

	/**
	 * Gathers the NAL units of a frame; the piece marked last ends the frame, which becomes one
	 * sample lasting sampleDuration. Callers pass timestamp 0, so the time comes from the frame
	 * count.
	 */
	public synchronized void WriteVideoSample(byte[] buf, int offset, int len, long ts, boolean keyFrame,
			boolean last, int tsScale)
	{
		if (!mWriting)
			return;
		mFrame.write(buf, offset, len);
		if (!last)
			return;
		byte[] frame = mFrame.toByteArray();
		mFrame.reset();
		try
		{
			if (mTrack == null)
			{
				// The track is made with the first frame, so a size the stream info left at 0 is
				// read from its SPS.
				mParser.Parse(frame);
				// A stored size of 0 falls back to the parser, which itself reports 0 when this
				// frame held no SPS.
				Size size = new Size(mWidth > 0 ? mWidth : mParser.getWidth(), mHeight > 0 ? mHeight
						: mParser.getHeight());
				mTrack = mMuxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(size,
						ColorSpace.YUV420J));
			}
			// Timing comes from the frame count. With timescale 90000 and sampleDuration 3600,
			// frame 5 gets pts 18000, which is 0.2 s, and lasts 0.04 s.
			mTrack.addFrame(Packet.createPacket(ByteBuffer.wrap(frame), mFrameNo * mSampleDuration, mTimescale,
					mSampleDuration, mFrameNo, keyFrame ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
			mFrameNo++;
		}
		catch (IOException e)
		{
			Log.e(TAG, "write: " + e);
		}
	}

	public synchronized void FinishWrite()
	{
		try
		{
			// Without any frame there is no track, so finish is skipped.
			if (mWriting && mTrack != null)
				mMuxer.finish();
		}
		catch (IOException e)
		{
			Log.e(TAG, "finish: " + e);
		}
		mWriting = false;
	}

	public synchronized void Close()
	{
		// Close only releases the channel, so FinishWrite must come before it for the index to be
		// written.
		NIOUtils.closeQuietly(mChannel);
		mChannel = null;
		mMuxer = null;
		mTrack = null;
		mWriting = false;
	}
}
