// Stand-in for the MP3 decoder of libGDX's audio extension (gdx-audio), which used libmpg123.
// This one decodes with JLayer.
package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

public class Mpg123Decoder extends Decoder {
	private final Bitstream bitstream;
	private final javazoom.jl.decoder.Decoder decoder = new javazoom.jl.decoder.Decoder();
	/** A first frame holding a Xing or VBRI header has no audio. */
	private boolean tagFrame;

	public Mpg123Decoder(FileHandle file) {
		// A first pass over the frame headers gives the length without decoding.
		Bitstream scan = new Bitstream(file.read());
		try {
			Header header = scan.readFrame();
			if (header == null) throw new GdxRuntimeException("No MP3 frame in " + file);
			rate = header.frequency();
			channels = header.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
			tagFrame = header.vbr();
			if (tagFrame) {
				scan.closeFrame();
				header = scan.readFrame();
			}
			long frames = 0;
			for (; header != null; header = scan.readFrame()) {
				frames += header.layer() == 1 ? 384 : header.layer() == 3 && header.version() != Header.MPEG1 ? 576 : 1152;
				scan.closeFrame();
			}
			length = frames / (float) rate;
			scan.close();
		} catch (JavaLayerException e) {
			throw new GdxRuntimeException("Cannot read " + file, e);
		}
		bitstream = new Bitstream(file.read());
	}

	@Override
	protected boolean decodeFrame() {
		try {
			Header header = bitstream.readFrame();
			if (tagFrame && header != null) {
				tagFrame = false;
				bitstream.closeFrame();
				header = bitstream.readFrame();
			}
			if (header == null) return false;
			SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
			bitstream.closeFrame();
			frame = output.getBuffer();
			frameLength = output.getBufferLength();
			framePosition = 0;
			return true;
		} catch (JavaLayerException e) {
			throw new GdxRuntimeException(e);
		}
	}

	@Override
	public void dispose() {
		try {
			bitstream.close();
		} catch (JavaLayerException e) {
			throw new GdxRuntimeException(e);
		}
	}
}
