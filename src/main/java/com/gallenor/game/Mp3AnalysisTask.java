/*
 * Background job that decodes an MP3 from an absolute path with Mpg123Decoder and feeds it, buffer
 * by buffer, to a BeatDetector. The decoder's rate, channel count and length are copied into the
 * detector before reading. After decoding, the detected times go to Config.noteTimes, the song
 * length is set, and the analyzer's finished flag is raised last.
 */
package com.gallenor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;

final class Mp3AnalysisTask implements Runnable {
    private AudioAnalyzer analyzer;
    private final String path;

    Mp3AnalysisTask(AudioAnalyzer analyzer, String path) {
        this.analyzer = analyzer;
        this.path = path;
    }

    @Override
    public final void run() {
        BeatDetector detector = new BeatDetector();
        Gdx.app.log(detector.getClass().getName(), "Starting analysis");
        FileHandle file = Gdx.files.absolute(this.path);
        Mpg123Decoder decoder = new Mpg123Decoder(file);
        Gdx.app.log(detector.getClass().getName(), "Mp3 Properties: Sample Rate: " + decoder.getRate() + " | Length: " + decoder.getLength());
        detector.sampleRate = decoder.getRate();
        detector.channels = decoder.getChannels();
        detector.duration = decoder.getLength();
        // The buffer holds twice sampleRate shorts. For a rate of 44100, that is 88200.
        short[] bigbuffer = new short[(detector.sampleRate << 1)];
        Array<Float> energyList = new Array<>();
        int indexbuffer = 0;
        // Reads until the decoder yields no samples. indexbuffer grows by 2 per read and is passed
        // to detectPeaks with the shared energyList.
        while (decoder.readSamples(bigbuffer, 0, bigbuffer.length) > 0) {
            detector.detectPeaks(energyList, bigbuffer, indexbuffer);
            indexbuffer += 2;
        }
        decoder.dispose();
        // Results are stored before finished is set, so a caller polling finished finds them
        // filled in. The stored length is one second shorter than the decoded duration.
        Config.noteTimes = energyList;
        Config.actualSong.lenght = detector.duration - 1.0f;
        this.analyzer.finished = true;
    }
}
