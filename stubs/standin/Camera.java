// Stand-in helper, not app code: the door device stand-in's camera. A small picture with a moving bar
// whose colours change over time, encoded to Annex-B H.264 with jcodec's H264Encoder; plus a tone as
// 16-bit PCM for the device's microphone.
package standin;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder.EncodedFrame;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

/**
 * nextFrame redraws the one shared picture from the frame count and encodes it, then sets keyFrame
 * to whether the encoder made a key frame, so keyFrame must be read after each call.
 */
final class Camera {
	static final int WIDTH = 176, HEIGHT = 144, FPS = 10, SAMPLE_RATE = 8000;

	private final H264Encoder encoder = H264Encoder.createH264Encoder();
	private final Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
	private final int tint;
	private int frame, sample;
	boolean keyFrame;

	/** tint gives each channel or recording its own colours. */
	Camera(int tint) {
		this.tint = tint;
		encoder.setKeyInterval(FPS);
	}

	byte[] nextFrame() {
		int bar = frame * 6 % WIDTH, grey = 30 + frame % 60 * 3;
		byte[] y = picture.getPlaneData(0);
		for (int i = 0; i < y.length; i++) {
			int x = i % WIDTH;
			y[i] = (byte) ((x >= bar && x < bar + 16 ? 235 : grey) - 128);
		}
		Arrays.fill(picture.getPlaneData(1), (byte) (tint * 37 + frame * 3));
		Arrays.fill(picture.getPlaneData(2), (byte) (tint * 53 - frame * 2));
		EncodedFrame f = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
		keyFrame = f.isKeyFrame();
		frame++;
		ByteBuffer data = f.getData();
		byte[] out = new byte[data.remaining()];
		data.get(out);
		return out;
	}

	/** One frame interval of a 440 Hz tone. */
	byte[] nextAudio() {
		ByteBuffer b = Owsp.le(SAMPLE_RATE / FPS * 2);
		while (b.hasRemaining())
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / SAMPLE_RATE)));
		return b.array();
	}
}
