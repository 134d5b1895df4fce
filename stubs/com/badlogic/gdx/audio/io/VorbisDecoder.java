// Stand-in for the Ogg Vorbis decoder of libGDX's audio extension (gdx-audio), which used
// libvorbis. This one decodes with JOrbis.
package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.IOException;
import java.io.InputStream;

public class VorbisDecoder extends Decoder {
	private final InputStream input;
	private final SyncState sync = new SyncState();
	private final StreamState stream = new StreamState();
	private final Page page = new Page();
	private final Packet packet = new Packet();
	private final Info info = new Info();
	private final DspState dsp = new DspState();
	private final Block block;
	private final float[][][] pcm = new float[1][][];
	private final int[] pcmIndex;
	/** Samples per channel still to come; the last packet may decode past the end. */
	private long remaining;

	public VorbisDecoder(FileHandle file) {
		// The granule position of the last page is the number of samples per channel.
		SyncState scan = new SyncState();
		// Any file type is read here, internal ones included, where the gdx-audio decoder throws
		// IllegalArgumentException unless the file is absolute or external.
		InputStream in = file.read();
		long samplesPerChannel = 0;
		while (nextPage(scan, in)) samplesPerChannel = page.granulepos();
		StreamUtils.closeQuietly(in);

		input = file.read();
		Comment comment = new Comment();
		info.init();
		comment.init();
		if (!nextPage(sync, input)) throw new GdxRuntimeException("No Ogg page in " + file);
		stream.init(page.serialno());
		stream.pagein(page);
		for (int header = 0; header < 3; header++) {
			if (!nextPacket() || info.synthesis_headerin(comment, packet) < 0)
				throw new GdxRuntimeException("No Vorbis stream in " + file);
		}
		channels = info.channels;
		rate = info.rate;
		length = samplesPerChannel / (float) rate;
		remaining = samplesPerChannel;
		dsp.synthesis_init(info);
		block = new Block(dsp);
		pcmIndex = new int[channels];
	}

	private boolean nextPage(SyncState sync, InputStream in) {
		try {
			while (sync.pageout(page) != 1) {
				int index = sync.buffer(4096);
				int read = in.read(sync.data, index, 4096);
				if (read <= 0) return false;
				sync.wrote(read);
			}
			return true;
		} catch (IOException e) {
			throw new GdxRuntimeException(e);
		}
	}

	private boolean nextPacket() {
		while (stream.packetout(packet) != 1) {
			if (!nextPage(sync, input)) return false;
			stream.pagein(page);
		}
		return true;
	}

	/** Decodes the next audio packet into frame as interleaved 16-bit samples. */
	@Override
	protected boolean decodeFrame() {
		if (!nextPacket()) return false;
		if (block.synthesis(packet) == 0) dsp.synthesis_blockin(block);
		frameLength = 0;
		framePosition = 0;
		int count;
		while ((count = dsp.synthesis_pcmout(pcm, pcmIndex)) > 0) {
			if (frame.length < frameLength + count * channels) {
				short[] larger = new short[frameLength + count * channels];
				System.arraycopy(frame, 0, larger, 0, frameLength);
				frame = larger;
			}
			for (int i = 0; i < Math.min(count, remaining); i++) {
				for (int channel = 0; channel < channels; channel++) {
					int value = (int) (pcm[0][channel][pcmIndex[channel] + i] * 32767);
					frame[frameLength++] = (short) Math.max(-32768, Math.min(32767, value));
				}
			}
			remaining -= Math.min(count, remaining);
			dsp.synthesis_read(count);
		}
		return true;
	}

	@Override
	public void dispose() {
		StreamUtils.closeQuietly(input);
	}
}
